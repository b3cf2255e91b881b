/*
 * Shows a two-entry settings list whose taps either run a certificate check through SafeBoxManager
 * or ask the server for a client update. The first entry checks the certificate for the username
 * and container from the Intent, then shows a pass or fail state dialog and syncs user info on
 * pass. The second builds a GmcUserBean and calls setPresenter, which shows a loading view, sends
 * request type 4 and attaches this activity as the view. The reply comes back through showResult,
 * which forces a re-login, shows an error, or offers an update dialog that can start
 * UpdateService. Taps within 500 ms of the last accepted one are dropped.
 */
package com.renlelio.CMC.activity.appsetup;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.collect.net.CollectInfoClient;
import app.util.CommonUtil;
import app.cert.safebox.SafeBoxManager;
import app.util.common.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcClientUpdate;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.home.adapter.HomeHeaderAdartion;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.UpdateService;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.View.StateViewDialog;
import com.renlelio.CMC.utils.View.UpdateDialogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Acts as the UserView for UserPresenterImpl and as the click listener for the back icon;
 * GmcUserBackBean is the reply type that showResult receives.
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private TextView titleText;
    private ImageView backIcon;
    private ImageView barPicture;
    private RelativeLayout barLayout;
    private RecyclerView setupList;
    /**
     * Static, so the 500 ms list-tap throttle carries across every instance of this activity in
     * the process; 0 means no tap has been accepted yet.
     */
    private static long lastClickTime;
    /**
     * Kept separate from lastClickTime, so a list tap never throttles the back icon and a
     * back-icon tap never throttles the list.
     */
    private static long lastIconClickTime;
    private UserPresenterImpl presenter;
    /**
     * Built afresh on each update-check tap and read by setPresenter as the request body.
     */
    private GmcUserBean userBean;
    /**
     * Kept in a field because the dialog's click listener is created inside the constructor call,
     * and it reads this field at click time to dismiss the dialog.
     */
    private UpdateDialogView updateDialog;
    /**
     * username and containerName are read from Intent extras in initView and are null if the
     * starter left them out; both feed the certificate check, and username feeds every info sync.
     */
    private String username;
    private String containerName;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        // setContentView must come before initView, whose findViewById calls return null until
        // activity_set_up is inflated.
        setContentView(R.layout.activity_set_up);
        initStatusBar();
        initView();
    }

    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleText = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);
        setupList = findViewById(R.id.rv_setup_list);

        // 设置标题头
        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        titleText.setText("系统检测");
        titleText.setTextColor(getResources().getColor(R.color.black));
        barPicture.setVisibility(View.GONE);

        // 设置Adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        setupList.setLayoutManager(linearLayoutManager);
        setupList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The two lists are index-aligned, so entry i of titleList pairs with entry i of iconList;
        // the click handler treats position 0 as the first title and 1 as the second, so
        // reordering one list means reordering the other and the position checks.
        ArrayList<String> titleList = new ArrayList<String>();
        ArrayList<Integer> iconList = new ArrayList<Integer>();
        titleList.add("环境检测");
        titleList.add("检查更新");
        iconList.add(R.mipmap.ico_menu_06);
        iconList.add(R.mipmap.ico_menu_07);

        HomeHeaderAdartion homeHeaderAdartion = new HomeHeaderAdartion(this, titleList, iconList, "1");
        setupList.setAdapter(homeHeaderAdartion);

        // Created here and recreated on tap only if it is null, so repeated update checks reuse
        // one presenter.
        presenter = new UserPresenterImpl();

        Intent intent = getIntent();
        username = intent.getStringExtra("GMCusername");
        containerName = intent.getStringExtra("containerName");

        // 设置点击事件
        homeHeaderAdartion.setClickListener(new HomeHeaderAdartion.HomeHeaderClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The first tap ever is accepted, and later taps are dropped if they come under
                // 500 ms after the last accepted tap; dropped taps leave the timestamp unchanged.
                // Example: a tap accepted at 1000, a tap at 1300 gives 300 and is ignored, and a
                // tap at 1600 gives 600 and is accepted, moving the mark to 1600.
                if (0 == lastClickTime) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    long currentClickTime = System.currentTimeMillis();
                    if (500L > (currentClickTime - lastClickTime)) {
                        return;
                    } else {
                        lastClickTime = currentClickTime;
                    }
                }
                if (position == 0) {
                    // The check is asynchronous and its answer arrives in onResult, so nothing
                    // after this call waits for it.
                    SafeBoxManager.getInstance().checkCert(SetUpActivity.this, username, containerName, new ResultCallBack() {
                        @Override
                        public void onResult(final CCITResultVo ccitResultVo) {
                            // Moves to the main thread before building dialogs, whatever thread
                            // the callback runs on.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Any of these four codes counts as a passing check: SAR_OK,
                                    // SAR_CERT_NOT_FOUNT, SAR_CERT_NOT_EXIST or SAR_CERT_EXPIRED.
                                    // A pass syncs user info and shows the state dialog with true;
                                    // every other code shows it with false and syncs nothing.
                                    if (ccitResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_FOUNT.getResultCode()
                                            ||ccitResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()
                                            ||ccitResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()
                                            ||ccitResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_EXPIRED.getResultCode()) {
                                        // 提交用户信息
                                        PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                                        perInfoSyncBean.setLoginName(username);
                                        // These codes are sent in this order as the information
                                        // list for this sync; the update path in showResult sends
                                        // 1009 instead.
                                        ArrayList<String> list = new ArrayList<>();
                                        list.add("1003");
                                        list.add("1004");
                                        list.add("1006");
                                        list.add("1005");
                                        perInfoSyncBean.setInformation(list);
                                        CollectInfoClient.getInstance().syncPerInfo(SetUpActivity.this, perInfoSyncBean);
                                        StateViewDialog stateViewDialog = new StateViewDialog(SetUpActivity.this, true);
                                        stateViewDialog.show();
                                    } else {
                                        StateViewDialog stateViewDialog = new StateViewDialog(SetUpActivity.this, false);
                                        stateViewDialog.show();
                                    }
                                }
                            });
                        }
                    });
                } else if (position == 1) {
                    // 检查APP更新
                    if (null == presenter) {
                        presenter = new UserPresenterImpl();
                    }
                    // userBean must be built before setPresenter, because setPresenter passes it
                    // straight to request.
                    userBean = new GmcUserBean();
                    userBean.setOsType("1");
                    userBean.setVersion(CommonUtil.getVersionNameOrEmpty(SetUpActivity.this) + "");
                    setPresenter(presenter);
                }
            }
        });
    }

    @Override
    public void showResult(GmcUserBackBean obj, String resultCode) {
        // Clears the loading view shown by setPresenter before any branch, since every reply ends
        // up here.
        hideLoading();
        // These five codes lead to a forced re-login before obj is inspected, and the early return
        // keeps the update handling below from running.
        if (resultCode.equals("1104")
                || resultCode.equals("1105")
                || resultCode.equals("1121")
                || resultCode.equals("1123")
                || resultCode.equals("1008")) {
            showMessage(this, obj.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int resutl, String msg) {
                    // Blanks the stored gmctoken, then opens the login screen and finishes this
                    // one so that Back does not return here.
                    PrefsUtil.putString2(SetUpActivity.this, "gmctoken", "");
                    Intent intent = new Intent(SetUpActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            return;
        }
        // With no reply body the raw resultCode string is shown; a body with code 0 carries the
        // update data, and any other code shows its message.
        if (obj != null) {
            if (obj.getResultCode() == 0) {
                if (obj.getData() == null || obj.getData().equals("")) {
                    showMessage(this, "服务异常", false);
                } else {
                    // getData is serialized back to JSON and parsed as GmcClientUpdate, which
                    // turns whatever object the reply holds into the typed update record.
                    String itemStr = new Gson().toJson(obj.getData());
                    final GmcClientUpdate clientUpdate = new Gson().fromJson(itemStr, GmcClientUpdate.class);
                    // The dialog text is the version, a newline, then the description.
                    String str = "版本：" + clientUpdate.getVersion() + "\n" + clientUpdate.getClientDesc();
                    updateDialog = new UpdateDialogView(SetUpActivity.this, str, new UpdateDialogView.OnUpdataAppClickListener() {

                        @Override
                        public void getUpdataAppClickListener(View view, int postion) {
                            // Button 1 only dismisses the dialog. Button 2 syncs info, dismisses,
                            // and starts UpdateService with the link under the extra key value.
                            // Any other position does nothing.
                            if (postion == 1) {
                                updateDialog.dismiss();
                            } else if (postion == 2) {
                                // 上传用户信息
                                PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                                perInfoSyncBean.setLoginName(username);
                                ArrayList<String> list = new ArrayList<>();
                                list.add("1009");
                                perInfoSyncBean.setInformation(list);
                                CollectInfoClient.getInstance().syncPerInfo(SetUpActivity.this, perInfoSyncBean);
                                updateDialog.dismiss();
                                Intent intent = new Intent(SetUpActivity.this, UpdateService.class);
                                intent.putExtra("value", clientUpdate.getLink());
                                startService(intent);
                            }
                        }
                    });
                    updateDialog.show();
                }
            } else {
                showMessage(this, obj.getResultMessage(), false);
            }
        } else {
            showMessage(this, resultCode, false);
        }
    }

    @Override
    public void setPresenter(UserContract.UserPresenter presenter) {
        // The loading view is shown here and hidden at the top of showResult.
        showLoading(this);
        // 4: client update check request
        presenter.request(4, this, userBean);
        // The presenter is registered with the base activity and attached as the view after the
        // request has been issued.
        addPresenter(presenter);
        presenter.attachView(this);
    }

    @Override
    public Context getContext2() {
        // Returns the activity itself as the Context for the UserView contract.
        return this;
    }

    @Override
    public void onClick(View v) {
        // Same 500 ms throttle as the list taps, but using its own timestamp.
        if (0 == lastIconClickTime) {
            lastIconClickTime = System.currentTimeMillis();
        } else {
            long currentClickTime = System.currentTimeMillis();
            if (500L > (currentClickTime - lastIconClickTime)) {
                return;
            } else {
                lastIconClickTime = currentClickTime;
            }
        }
        // Only the back icon is registered with this listener, and a tap on it closes the screen.
        if(v.getId() == R.id.iv_bar_icon) {
            finish();
        }
    }
}
