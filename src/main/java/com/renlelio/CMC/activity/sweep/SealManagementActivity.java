/*
 * Shows the user's usable certificates for a seal operation and tracks which one is selected.
 * onCreate binds the views and reads the certificate list, seal value and account id from the
 * Intent extras. It then keeps only certificates of type "1" with status "1" or "01" and a
 * non-empty double-sign serial number. These are listed in a RecyclerView with the first one
 * preselected, and later taps change the selection at most once per 500 ms. As the user view of a
 * presenter, it also handles server results, sending the user back to login on certain error
 * codes.
 */
package com.renlelio.CMC.activity.sweep;

import app.user.contract.UserContract;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.morefunctions.MoreFunctionsActivity;
import com.renlelio.CMC.activity.sweep.adapter.SweepAdaption;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;

import java.util.ArrayList;
import java.util.List;

public class SealManagementActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private ImageView barIcon;//标题栏 左侧返回箭头
    private TextView barTitle;//标题栏 功能名称

    private ImageView barPicture;//标题栏图片
    private RelativeLayout barLayout;//标题栏
    private TextView sealText;//印章
    private TextView sealType; //印章类型
    private TextView sealText1;//印章提示文字
    private Button sealButton;//印章按钮

    private RecyclerView certList;//证书列表
    /**
     * validCerts and checkStates are parallel lists: entry i of checkStates is the selection state
     * of entry i of validCerts, and both are appended together.
     */
    private List<UserGmcCertBean.CertBean> validCerts = new ArrayList<>();//有效用户证书列表
    private List<Boolean> checkStates = new ArrayList<>();//证书选择状态列表

    private ArrayList<UserGmcCertBean.CertBean> certs;//证书列表

    private UserGmcCertBean.CertBean selectedCert;  //选中的证书
    private String sealValue;//印章数据值
    private String gmcUsername; //GMC 账号id
    /**
     * 上一次点击证书的时间，用于防止重复点击
     */
    private static long lastClickTime;

    public static long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * Returns the value it was given, after storing it.
     */
    public static long setLastClickTime(long lastClickTime) {
        SealManagementActivity.lastClickTime = lastClickTime;
        return lastClickTime;
    }

    /**
     * Lets the anonymous adapter listener update the selection on a given activity instance and
     * returns the certificate it stored.
     */
    public static UserGmcCertBean.CertBean setSelectedCert(SealManagementActivity activity, UserGmcCertBean.CertBean selectedCert) {
        activity.selectedCert = selectedCert;
        return selectedCert;
    }

    /**
     * Delegates to openActivity inherited from BaseActivity.
     */
    public static void navigateTo(SealManagementActivity activity, Class<?> targetActivity) {
        activity.openActivity(targetActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_management);
        // initView must run first: it fills certs from the Intent and finds certList, and
        // loadCertificates needs both.
        initView();
        loadCertificates();
    }

    private void loadCertificates() {

        // A missing extra leaves certs null, and an empty list falls through to the same warning.
        if (certs != null && certs.size() > 0) {

            for (UserGmcCertBean.CertBean cert : certs) {
                // Example: three type "1" certificates, all with a double-sign serial number and
                // with statuses "01", "2" and "1", give validCerts the first and third, and
                // checkStates ends as [true, false].
                if (cert.getType().equals("1") && (cert.getCertStatus().equals("1") ||
                        cert.getCertStatus().equals("01")) && !StringUtils.isEmpty(cert.getDoubleSignCertSn())) {
                    checkStates.add(false);
                    validCerts.add(cert);
                }
            }
            if (validCerts.size() > 0) {
                // Safe only because the size check guarantees at least one entry, and checkStates
                // grew in step with validCerts.
                checkStates.set(0, true);
                selectedCert = validCerts.get(0);
            } else {
                selectedCert = null;
            }

            if (validCerts.size() == 0) {
                showMessage(this, "本设备上没有SM2/RSA算法的证书，请先申请SM2/RSA算法的证书", true);
            } else {
                setupCertList(validCerts, checkStates);
            }

        } else {
            //弹框提醒
            showMessage(this, "本设备上没有SM2/RSA算法的证书，请先申请SM2/RSA算法的证书", true);
        }
    }

    /**
     * 绑定适配器，及点击事件
     *
     * @param certdata   证书列表数据
     * @param iscertdata 选择证书状态列表
     */

    private void setupCertList(List<UserGmcCertBean.CertBean> certdata, List<Boolean> iscertdata) {
        //创建 线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//线性布局
        //设置布局管理器
        certList.setLayoutManager(linearLayoutManager);
        //创建适配器
        final SweepAdaption myAdapter = new SweepAdaption(this, certdata, iscertdata, "0", null);
        //绑定适配器
        certList.setAdapter(myAdapter);
        //添加点击事件
        myAdapter.setOnSweepClickListener(new SweepAdaption.SweepCertClickListener() {
            @Override
            public void onCertSelected(UserGmcCertBean.CertBean bean, View itemView) {
                // Debounce trace: a first tap at time t is stored. A tap at t+300 ms is dropped
                // without moving the stored time. A tap at t+600 ms is accepted and becomes the
                // new reference. The selection changes only for accepted taps.
                if (0L == getLastClickTime()) {
                    setLastClickTime(System.currentTimeMillis());
                } else {
                    long intervalMillis = System.currentTimeMillis();
                    if (500L > intervalMillis - getLastClickTime()) {
                        return;
                    } else {
                        setLastClickTime(intervalMillis);
                    }
                }
                setSelectedCert(SealManagementActivity.this, bean);
            }
        });
    }

    private void initView() {

        //标题栏
        barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);

        sealText = findViewById(R.id.tv_sealtext);
        sealType = findViewById(R.id.tv_sealtype);
        sealText1 = findViewById(R.id.tv_sealtext1);
        certList = findViewById(R.id.rv_sealcertlist);
        sealButton = findViewById(R.id.bt_seal);
        sealButton.setOnClickListener(this);

        // getParcelableArrayListExtra returns null when "cerlist" is absent, which
        // loadCertificates checks for.
        Intent intent = getIntent();
        sealValue = intent.getStringExtra("sealvalue");
        gmcUsername = intent.getStringExtra("GMCusername");
        certs = intent.getParcelableArrayListExtra("cerlist");

        certList.setNestedScrollingEnabled(false);//禁用嵌套滚动

    }

    @Override
    public void showResult(GmcUserBackBean data, String error) {
        // Loading is hidden for every result, but only the listed error codes lead to a dialog;
        // any other code leaves the screen as it is.
        hideLoading();
        //异常code值问题
        if (error.equals("1104") || error.equals("1105") || error.equals("1121") || error.equals("1123") || error.equals("1008")) {
            showMessage(this, data.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int state, String content) {
                    //先清本地token上存储的数据，再走正常的登录流程重新获取token
                    PrefsUtil.putString2(SealManagementActivity.this, "gmctoken", "");
                    //弹框确定返回到登录界面
                    SealManagementActivity.navigateTo(SealManagementActivity.this, MoreFunctionsActivity.class);
                    // Started after navigateTo, then finish removes this screen so back navigation
                    // does not return to it.
                    startActivity(new Intent(SealManagementActivity.this, UserLoginActivity.class));
                    finish();
                }
            });
        }

    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        // The loading indicator shown here stays until showResult hides it; attachView comes last
        // so the presenter is registered before it can report to this view.
        this.showLoading(this);
        this.addPresenter(presenter);
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public Context getContext2() {
        // Returns the activity itself as the context the presenter works with.
        return this;
    }
}
