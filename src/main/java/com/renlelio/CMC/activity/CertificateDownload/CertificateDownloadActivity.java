/*
 * Shows a confirmation screen for a certificate operation before payment. It reads the amount,
 * operation type, certificate and payment modes from the launching intent, fills the detail rows,
 * and turns the numeric operation type into a label. The perform button passes the same extras,
 * under the same keys, to PayActivity and closes this screen. The back icon returns result code 10
 * and closes it. Both buttons share one 500 ms click throttle kept in a static field.
 */
package com.renlelio.CMC.activity.CertificateDownload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserPayMessage;
import com.renlelio.CMC.activity.pay.PayActivity;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;

/**
 * 证书下载的支付
 */
public class CertificateDownloadActivity extends BaseActivity implements View.OnClickListener {
    public Button button;
    public ImageView iv;
    public TextView tv;
    public ImageView barPicture;
    public RelativeLayout relativeLayout;
    public ScrollView scrollView;
    /**
     * Static, so the throttle window is shared by every instance of this activity in the process
     * and is not reset when the screen is opened again.
     */
    public static long lastClickTime;
    public double payMoney;    // 支付金额
    public String applyType;   // 申请类型
    public String reqsn;
    public String email;
    /**
     * Holds UserPayMessage's nested bean type, so the list is rebuilt with that class's CREATOR
     * and passed on unchanged.
     */
    public ArrayList<UserPayMessage.PayModeModelsBean> payModeModels;  // 支付方式
    public String applyId;  // 申请证书的id
    public UserGmcCertBean.CertBean cert;
    public String gmcUsername;

    public TextView dnLabel;
    public TextView dnValue;
    public TextView operationTypeLabel;  // 操作类型
    public TextView operationTypeValue;
    public TextView ouLabel;
    public TextView ouValue;
    public TextView timeLabel;
    public TextView timeValue;
    public TextView costLabel;
    public TextView costValue;
    public TextView statusLabel;
    public TextView statusValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWindow() runs before setContentView and initStatusBar() after it; keep that order if
        // either one touches the window or the layout.
        initWindow();
        setContentView(R.layout.activity_certificate_download);
        initStatusBar();
        initView();
    }

    /**
     * Must run after setContentView, because every findViewById here looks in that layout. The
     * intent is read only after the views exist, since the detail rows are filled from it right
     * away.
     */
    private void initView() {
        iv = findViewById(R.id.iv_bar_icon);
        iv.setOnClickListener(this);
        tv = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        relativeLayout=findViewById(R.id.rl_bar);
        dnLabel=findViewById(R.id.tv_cfd_dn);
        dnValue=findViewById(R.id.tv_cfd_dn_value);
        operationTypeLabel=findViewById(R.id.tv_cfd_operationtype);
        operationTypeValue=findViewById(R.id.tv_cfd_operationtype_value);
        ouLabel=findViewById(R.id.tv_cfd_ou);
        ouValue=findViewById(R.id.tv_cfd_ou_value);
        timeLabel=findViewById(R.id.tv_cfd_time);
        timeValue=findViewById(R.id.tv_cfd_time_value);
        costLabel=findViewById(R.id.tv_cfd_cost);
        costValue=findViewById(R.id.tv_cfd_cost_value);
        statusLabel=findViewById(R.id.tv_cfd_status);
        statusValue=findViewById(R.id.tv_cfd_status_value);
        scrollView=findViewById(R.id.sv_cfd);
        button = findViewById(R.id.bt_certdown_perform);
        button.setOnClickListener(this);

        /**
         *  条带设置
         */
        iv.setImageResource(R.mipmap.ico_arrow_hd);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText("支付");
        barPicture.setVisibility(View.GONE);

        /*
         * 传递参数
         */
        Intent intent=getIntent();
        payMoney = intent.getDoubleExtra("payMoney", 0);
        applyType = intent.getStringExtra("applyType");
        reqsn=intent.getStringExtra("reqsn");
        email=intent.getStringExtra("email");
        gmcUsername=intent.getStringExtra("GMCusername");
        applyId=intent.getStringExtra("applyid");
        // "cer" must hold a parcelable UserGmcCertBean.CertBean, because the rows below call its
        // getters at once.
        cert = intent.getParcelableExtra("cer");
        payModeModels=intent.getParcelableArrayListExtra("payModeModels");

        //证书详情显示
        costValue.setText(payMoney+"元");
        dnValue.setText(cert.getCertDN());
        ouValue.setText(cert.getTemplateName());

        // Compared by calling equals on applyType itself, so the "applyType" extra must be
        // present. Values "1" to "8" each pick a label.
        if (applyType.equals("1")) {
            operationTypeValue.setText("证书申请");
        } else if (applyType.equals("2")) {
            operationTypeValue.setText("证书恢复");
        } else if (applyType.equals("3")) {
            operationTypeValue.setText("证书废除");
        } else if (applyType.equals("4")) {
            operationTypeValue.setText("证书冻结");
        } else if (applyType.equals("5")) {
            operationTypeValue.setText("证书解冻");
        } else if (applyType.equals("6")) {
            operationTypeValue.setText("证书延期");
        } else if (applyType.equals("7")) {
            operationTypeValue.setText("证书更新");
        } else if (applyType.equals("8")) {
            operationTypeValue.setText("证书更新");
        } else {
            // Any value outside "1" to "8" closes the screen without offering payment.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The first click ever only records its time and is then handled. Later clicks are dropped
        // when they come less than 500 ms after the last handled one. Example: a click handled at
        // 1000 and a click at 1300 give l = 300, so the method returns and does not update the
        // time. A click at 1600 gives 600, so it runs and stores 1600.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
        }else {
            long currentTimeMillis = System.currentTimeMillis();
            long l = currentTimeMillis - lastClickTime;
            if (500 > l) {
                return;
            }
            lastClickTime = currentTimeMillis;
        }
        // The throttle runs before this switch, so a quick tap on the back icon right after the
        // perform button is ignored too.
        switch (v.getId()) {
            case R.id.bt_certdown_perform://进入下一个页面
                // The extra keys here mirror those read in initView, so PayActivity receives the
                // same values this screen was given.
                Intent intent=new Intent(CertificateDownloadActivity.this,PayActivity.class);
                intent.putExtra("payMoney", payMoney);
                intent.putExtra("applyType", applyType);
                intent.putExtra("GMCusername", gmcUsername);
                intent.putExtra("reqsn", reqsn);
                intent.putExtra("email", email);
                intent.putExtra("cer", cert);
                intent.putExtra("applyid", applyId);
                intent.putParcelableArrayListExtra("payModeModels", payModeModels);
                startActivity(intent);
                // Finishing after the launch removes this screen, so leaving PayActivity goes back
                // past it.
                finish();
                break;
            case R.id.iv_bar_icon:
                // The extra is added to this activity's own launching intent, which is handed back
                // with result code 10 to the activity that started this one for a result.
                setResult(10,getIntent().putExtra("HC","opiuiou"));
                finish();
                break;
        }
    }

}
