/*
 * Shows the account cancellation agreement as a web page from the server. Its next-step button
 * starts a chain of presenter requests that ends by deleting the account's key container, clearing
 * session data and leaving the screen. The requestCode field holds which request is pending.
 * setPresenter sends it with the gmcUser body, and showResult branches on the code to handle the
 * reply and maybe send the next request. Login state lives in static NetConfig fields and
 * PrefsUtil entries, which the logout paths clear together.
 */
package com.renlelio.CMC.activity.applycertificate;

import app.realname.view.AgreementWebViewClient;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.cert.safebox.SafeBoxManager;
import app.collect.net.CollectInfoClient;
import app.net.tls.NetConfig;
import app.util.common.PrefsUtil;
import app.util.common.StringUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Authentication.SetRealNameActivity;
import com.renlelio.CMC.activity.ResultsActivity;
import com.renlelio.CMC.activity.appsetup.AccountManagementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.ApplyCertModel;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.RealNameBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.CMC.utils.bean.WebViewCallBack;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 账号注销协议
 */
public class SubscriberAgreementActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private ImageView barIcon;
    private TextView barTitle;
    private ImageView barPicture;
    private RelativeLayout bar;
    private WebView webView;
    private Button nextStepButton;
    private LinearLayout subscriberLayout;
    private TextView userPasswordAgreement;
    /**
     * Comes from the "GMCusername" extra. It is the body of the first request, the account whose
     * key is deleted, and the prefix of several preference keys cleared at the end.
     */
    private String loginName; //登录账号

    /**
     * Comes from the "containerName" extra; when null, the final step skips key deletion and goes
     * straight to the login screen.
     */
    private String containerName;
    /**
     * Tag of the request in flight: 35 is sent with the login name, 54 with the user uid, and 43
     * leads to real-name setup; 0 means none is pending.
     */
    private int requestCode;
    private UserPresenterImpl gmcUserPresenter;
    /**
     * Request body, rebuilt for every request so a field set for one request never leaks into the
     * next.
     */
    private GmcUserBean gmcUser;
    private String userUid;
    private String personName;
    private String personIdCard;
    /**
     * Static, so the debounce timestamp is shared by all instances of this activity and survives
     * reopening the screen.
     */
    private static long lastClickTime;

    private void initWebPage() {
        // 初始化界面
        barTitle.setTextColor(getResources().getColor(R.color.black));
        barTitle.setText("速码签账号注销协议");
        barPicture.setVisibility(View.GONE);
        // 加载网页内容
        Intent intent = getIntent();
        loginName = intent.getStringExtra("GMCusername");
        containerName = intent.getStringExtra("containerName");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 允许执行js
        // The client reports a result code; 100 counts as a successful load, and any other value
        // shows a retry message, posted through runOnUiThread so the dialog is built on the main
        // thread.
        webView.setWebViewClient(new AgreementWebViewClient(barTitle, this, new WebViewCallBack() {
            @Override
            public void onResult(int result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != 100) {
                            showMessage(SubscriberAgreementActivity.this, "无法打开网站，请重试", true);
                        }

                    }
                });
            }
        }));
        // The address is built from NetConfig.serverUrl, so that value must be set before this
        // screen opens.
        webView.loadUrl(NetConfig.serverUrl + "/policy/LogOffUser.html");
    }

    /**
     * Views are bound first because initWebPage writes to barTitle, barPicture and webView.
     */
    private void initView() {
        // 初始化控件
        barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        barTitle = findViewById(R.id.tv_bar_title);
        barTitle.setOnClickListener(this);
        barPicture = findViewById(R.id.iv_bar_picture);
        barPicture.setOnClickListener(this);
        bar = findViewById(R.id.rl_bar);
        userPasswordAgreement = findViewById(R.id.tv_user_passwordagreement);
        userPasswordAgreement.setOnClickListener(this);
        subscriberLayout=findViewById(R.id.ll_subscriber);
        nextStepButton = findViewById(R.id.bt_subscriber_nextstep);
        nextStepButton.setOnClickListener(this);
        webView = findViewById(R.id.wb_subscriber);
        // 初始化界面
        barIcon.setImageResource(R.mipmap.ico_arrow_hd);

        // 加载网页
        initWebPage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity(this);
    }

    @Override
    public void onClick(View view) {
        // 防止重复点击，500毫秒内的点击忽略
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            // Example: a click 499 ms after the last accepted one returns here without updating
            // the timestamp; one 500 ms or more later is handled and becomes the new reference.
            if (500 > (currentTime - lastClickTime)) {
                return;
            }
            lastClickTime = currentTime;
        }

        switch (view.getId()) {
            case R.id.iv_bar_icon:
                closeActivity(this);
                break;
            case R.id.bt_subscriber_nextstep:
                // The tag is set before sending, because showResult relies on it to tell which
                // reply has arrived.
                requestCode = 35;
                if (gmcUserPresenter == null) {
                    gmcUserPresenter = new UserPresenterImpl();
                }
                gmcUser = new GmcUserBean();
                gmcUser.setLoginName(loginName);
                // Calling setPresenter directly is what sends the request; it reads requestCode
                // and gmcUser, so both must be set first.
                setPresenter(gmcUserPresenter);
                break;
        }

    }

    @Override
    public void setPresenter(UserContract.UserPresenter gmcUserPresenter) {
        showLoading(this);
        gmcUserPresenter.request(requestCode, this, gmcUser);
        addPresenter(gmcUserPresenter);
        gmcUserPresenter.attachView(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_subscriber_agreement);
        addActivity(this);
        initView();
        // Resets the shared retry counter in NetConfig each time this screen is created.
        NetConfig.retryCount = 0;
        initStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showResult(final GmcUserBackBean gmcUserBackBean, String tag) {
        hideLoading();
        // These tags are checked before requestCode, so they apply to any pending request. Once
        // the user dismisses the dialog, the stored credentials and token are cleared, login
        // opens, and both the account management screen and this one close.
        if (tag.equals("1104") || tag.equals("1105")|| tag.equals("1121") || tag.equals("1123") || tag.equals("1008")) {
            showMessage(this, gmcUserBackBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int state, String message) {
                    NetConfig.pinCode = "";
                    NetConfig.phone = "";
                    NetConfig.sessionId = "";
                    NetConfig.exemptPin = "";
                    NetConfig.deviceId = "";
                    NetConfig.exemptPinKey = "";
                    NetConfig.debugMode = false;
                    PrefsUtil.putString2(SubscriberAgreementActivity.this, "gmctoken", "");
                    startActivity(new Intent(SubscriberAgreementActivity.this, UserLoginActivity.class));
                    closeActivity(AccountManagementActivity.class);
                    closeActivity(SubscriberAgreementActivity.this);
                }
            });
            return;
        }
        // requestCode is reset to 0 before handling, so a second reply for the same request
        // matches no branch.
        if (requestCode == 35) {
            requestCode = 0;
            // A null body shows the tag itself as the message; after that, empty data and a
            // nonzero result code are rejected in turn.
            if (gmcUserBackBean == null) {
                showMessage(this, tag, false);
                return;
            }
            if (gmcUserBackBean.getData() == null || gmcUserBackBean.getData().equals("")) {
                showMessage(this, "服务异常", false);
                return;
            }
            if (gmcUserBackBean.getResultCode() != 0) {
                showMessage(this, gmcUserBackBean.getResultMessage(), false);
                return;
            }
            // The untyped data is written back to JSON and parsed as UserBean, so its status,
            // identity type and uid can be read as fields.
            String uidData = new Gson().toJson(gmcUserBackBean.getData());
            Gson uidGson = new Gson();
            ApplyCertModel.UserBean uidUserBean = uidGson.fromJson(uidData, ApplyCertModel.UserBean.class);
            String verifiedStatus = uidUserBean.getVerifiedStatus();//验证状态
            String identityType = uidUserBean.getIdentityType();//身份类型
            userUid = uidUserBean.getUserUid();
            // Whatever the status or identity type, every branch goes on to send request 54 with
            // userUid; only the clearing of NetConfig.realNameDone depends on the status being
            // present and not "2".
            if (!StringUtils.isEmpty(verifiedStatus) && !verifiedStatus.equals("2")) {
                NetConfig.realNameDone = "";
                if (!StringUtils.isEmpty(identityType) && identityType.equals("1")) {
                    requestCode = 54;
                    if (gmcUserPresenter == null) {
                        gmcUserPresenter = new UserPresenterImpl();
                    }
                    gmcUser = new GmcUserBean();
                    gmcUser.setUserUid(userUid);
                    setPresenter(gmcUserPresenter);
                } else {
                    requestCode = 54;
                    if (gmcUserPresenter == null) {
                        gmcUserPresenter = new UserPresenterImpl();
                    }
                    gmcUser = new GmcUserBean();
                    gmcUser.setUserUid(userUid);
                    setPresenter(gmcUserPresenter);
                }
            } else {
                requestCode = 54;
                if (gmcUserPresenter == null) {
                    gmcUserPresenter = new UserPresenterImpl();
                }
                gmcUser = new GmcUserBean();
                gmcUser.setUserUid(userUid);
                setPresenter(gmcUserPresenter);
            }


        } else if (requestCode == 43) {
            requestCode = 0;
            if (gmcUserBackBean == null) {
                showMessage(this, tag, false);
                return;
            }
            if (gmcUserBackBean.getResultCode() != 0) {
                showMessage(this, gmcUserBackBean.getResultMessage(), false);
                return;
            }
            // Unlike the request-35 branch, this one checks the result code before the data, and
            // on empty data it shows a dialog whose listener does nothing.
            if (gmcUserBackBean.getData() == null || gmcUserBackBean.getData().equals("")) {
                showMessage(this, "服务异常", true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int state, String message) {
                    }
                });
                return;
            }
            // 跳转实名认证
            String realNameData = new Gson().toJson(gmcUserBackBean.getData());
            RealNameBean realNameBean = new Gson().fromJson(realNameData, RealNameBean.class);
            NetConfig.realNameUrl = realNameBean.getAddress();
            Intent intent = new Intent(this, SetRealNameActivity.class);
            intent.putExtra("useruid", userUid);
            intent.putExtra("notifyUrl", realNameBean.getNotifyUrl());
            intent.putExtra("appSecret", realNameBean.getAppSecret());
            intent.putExtra("appCode", realNameBean.getAppCode());
            intent.putExtra("personidcard", personIdCard);
            intent.putExtra("personname", personName);
            intent.putExtra("personmobile", loginName);
            intent.putExtra("cmcusertype", "CANCELLATION");
            intent.putExtra("containerName", containerName);
            startActivity(intent);
        } else if (requestCode == 54) {
            requestCode = 0;
            if (gmcUserBackBean == null) {
                showMessage(this, tag, false);
                return;
            }
            if (gmcUserBackBean.getResultCode() != 0) {
                showMessage(this, gmcUserBackBean.getResultMessage(), false);
                return;
            }

            if(containerName!= null){
                showLoading(this);
                // deleteKey reports back through a callback; all cleanup and navigation wait for
                // that callback, which moves to the main thread before touching views or starting
                // activities.
                SafeBoxManager.getInstance().deleteKey(this,loginName,containerName, new ResultCallBack() {
                    @Override
                    public void onResult(CCITResultVo ccitResultVo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 采集信息
                                PerInfoSyncBean bean = new PerInfoSyncBean();
                                bean.setLoginName(loginName);
                                // Builds the list of information codes sent to the collection
                                // client; "0006" is added only when NetConfig.realNameDone equals
                                // "1".
                                ArrayList<String> list=new ArrayList<>();
                                list.add("1003");
                                list.add("1004");
                                list.add("1006");
                                list.add("1005");
                                if(NetConfig.realNameDone.equals("1")){
                                    list.add("0006");
                                }
                                bean.setInformation(list);
                                CollectInfoClient.getInstance().syncPerInfo(SubscriberAgreementActivity.this, bean);

                                hideLoading();
                                // Clears the in-memory session in NetConfig and the stored
                                // username, token and the per-account entries keyed by loginName,
                                // so the next launch starts logged out.
                                NetConfig.pinCode = "";
                                NetConfig.phone = "";
                                NetConfig.sessionId = "";
                                NetConfig.exemptPin = "";
                                NetConfig.deviceId = "";
                                NetConfig.exemptPinKey = "";
                                NetConfig.debugMode = false;
                                PrefsUtil.putString2(SubscriberAgreementActivity.this,"gmcusername","");
                                PrefsUtil.putString2(SubscriberAgreementActivity.this,loginName+"gmcusernameclientNum","2");
                                PrefsUtil.putString2(SubscriberAgreementActivity.this, "gmctoken", "");
                                PrefsUtil.putString2(SubscriberAgreementActivity.this,loginName+"1001","");
                                // Both screens are closed before ResultsActivity starts, so
                                // pressing back from the result does not return to the
                                // cancellation flow.
                                closeActivity(AccountManagementActivity.class);
                                closeActivity(SubscriberAgreementActivity.this);
                                startActivity(new Intent(SubscriberAgreementActivity.this, ResultsActivity.class));
                            }
                        });
                    }
                });

            }else {

                // With no container to delete, the same NetConfig and preference cleanup runs
                // synchronously; the info sync is skipped and the user lands on the login screen.
                NetConfig.pinCode = "";
                NetConfig.phone = "";
                NetConfig.sessionId = "";
                NetConfig.exemptPin = "";
                NetConfig.deviceId = "";
                NetConfig.exemptPinKey = "";
                NetConfig.debugMode = false;
                PrefsUtil.putString2(this,"gmcusername","");
                PrefsUtil.putString2(this,loginName+"gmcusernameclientNum","2");
                PrefsUtil.putString2(this, "gmctoken", "");
                PrefsUtil.putString2(this,loginName + "1001","");
                startActivity(new Intent(this, UserLoginActivity.class));
                closeActivity(AccountManagementActivity.class);
                closeActivity(this);
            }

        }
    }

}
