/*
 * Final step of sign-up: takes the GmcUserBean handed over in the intent, lets the user enter and
 * confirm a password of 8 to 18 characters, and submits it through UserPresenterImpl with request
 * type 2. The presenter answers through showResult. If the answer has result code 0 and a
 * non-empty token, showResult clears the NetConfig login fields, queues an info sync, stores the
 * token, login name and client number in preferences, and opens HomeActivity. setPresenter both
 * sends the request and attaches the view, and is called only from an accepted submit in onClick.
 * Any of five listed status strings instead shows a dialog that blanks the stored token and
 * returns to the login screen.
 */
package com.renlelio.CMC.activity.userpassword;

import app.collect.net.CollectInfoClient;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.CommonUtil;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.applycertificate.UserAgreementActivity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.home.HomeActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置密码页面
 */
public class UserPasswordActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {

    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private Button submitButton;
    private CheckBox agreeCheckBox;
    private TextView cscaAgreementView;
    private TextView passwordAgreementView;
    private TextView privacyAgreementView;
    /**
     * Read from the intent extra "gmcUserBean", which UserRegisterActivity fills after its result
     * code 1100. onClick adds the password, clientNum and agreement flag before sending, and
     * showResult reads its login name.
     */
    private GmcUserBean userBean;
    private UserPresenterImpl presenter;
    /**
     * Static, so the 500 ms click throttle in onClick is shared by every instance of this
     * activity. Zero means no click has been accepted yet.
     */
    private static long lastClickTime;
    /**
     * Set on each submit and read back in showResult, which saves it under the login name plus
     * "gmcusernameclientNum". The value stored is therefore the one sent with the request.
     */
    private String clientNum;

    /**
     * Used by the dialog listener in showResult, which cannot call closeActivity on the outer
     * instance directly by that name.
     */
    public static void backToLogin(UserPasswordActivity userPasswordActivity, Activity activity) {
        userPasswordActivity.closeActivity(activity);
    }

    /**
     * A new account has no PIN-free signing, so the login state starts clear, as a password login
     * without PIN-free data leaves it.
     */
    private void saveLoginState() {
        NetConfig.pinCode = "";
        NetConfig.phone = "";
        NetConfig.sessionId = "";
        NetConfig.exemptPin = "";
        NetConfig.deviceId = "";
        NetConfig.exemptPinKey = "";
        NetConfig.debugMode = false;
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化窗口参数
        initWindow();
        //设置布局
        setContentView(R.layout.activity_user_password);
        //绑定视图基础框架
        initStatusBar();
        initView();
    }

    private void initView() {
        // Both onClick and showResult dereference this bean, so the screen depends on the caller
        // passing the extra.
        userBean = getIntent().getParcelableExtra("gmcUserBean");
        passwordInput = findViewById(R.id.ed_userpassword_setup);
        confirmPasswordInput = findViewById(R.id.ed_userpassword_confirm);
        agreeCheckBox = findViewById(R.id.cb_user_password);
        passwordAgreementView = findViewById(R.id.tv_user_passwordagreement);
        passwordAgreementView.setOnClickListener(this);
        submitButton = findViewById(R.id.bt_userpassword);
        submitButton.setOnClickListener(this);
        cscaAgreementView = findViewById(R.id.tv_cscaelectronicagreement);
        cscaAgreementView.setOnClickListener(this);
        privacyAgreementView = findViewById(R.id.tv_privacyagreement);
        privacyAgreementView.setOnClickListener(this);
        presenter = new UserPresenterImpl();
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        setupEditText(passwordInput);
        setupEditText(confirmPasswordInput);
    }

    @Override
    public void showResult(GmcUserBackBean gmcUserBackBean, String s) {
        hideLoading();
        // These five strings are handled before the bean's null check. When the dialog is
        // dismissed, the "gmctoken" preference is blanked, the login screen is started and this
        // one is closed.
        if (s.equals("1104") || s.equals("1105") || s.equals("1121") || s.equals("1123") || s.equals("1008")) {
            showMessage(this, gmcUserBackBean.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int which, String tag) {
                    PrefsUtil.putString2(UserPasswordActivity.this, "gmctoken", "");
                    startActivity(new Intent(UserPasswordActivity.this, UserLoginActivity.class));
                    backToLogin(UserPasswordActivity.this, UserPasswordActivity.this);
                }
            });
            return;
        }
        if (gmcUserBackBean != null) {
            if (gmcUserBackBean.getResultCode() == 0) {
                // Round-tripping through Gson turns the object returned by getData into a typed
                // UserGmcCertBean. A token that is null or the empty string is treated as a failed
                // registration.
                String data = new Gson().toJson(gmcUserBackBean.getData());
                UserGmcCertBean gmcCertBean = new Gson().fromJson(data, UserGmcCertBean.class);
                //登录成功，保存数据
                if (gmcCertBean.getToken() != null && !gmcCertBean.getToken().equals("")) {
                    // Runs before the token is written, so the NetConfig fields are already blank
                    // when HomeActivity starts.
                    saveLoginState();
                    //信息采集
                    PerInfoSyncBean infoSyncBean = new PerInfoSyncBean();
                    infoSyncBean.setLoginName(userBean.getLoginName());
                    List<String> information = new ArrayList<>();
                    // The list always holds "0001" and "0002". "1001" sits between them only for a
                    // login name's first success, tracked by the preference loginName + "1001".
                    // Example: the first success for user A sends [0001, 1001, 0002]; later ones
                    // send [0001, 0002].
                    information.add("0001");
                    //1001只采集一次
                    String stringWithDefault = PrefsUtil.getStringWithDefault(this, userBean.getLoginName() + "1001", "");
                    if (!stringWithDefault.equals("1001")) {
                        information.add("1001");
                        PrefsUtil.putString2(this, userBean.getLoginName() + "1001", "1001");
                    }
                    information.add("0002");
                    infoSyncBean.setInformation(information);
                    CollectInfoClient.getInstance().syncPerInfo(this, infoSyncBean);
                    // This is the same "gmctoken" key that the error dialog above blanks.
                    PrefsUtil.putString2(this, "gmctoken", gmcCertBean.getToken());
                    Intent homeIntent = new Intent(this, HomeActivity.class);
                    homeIntent.putExtra("GMCusername", userBean.getLoginName());
                    PrefsUtil.putString2(this, "gmcusername", userBean.getLoginName());
                    // The key embeds the login name, so each account keeps its own client number.
                    PrefsUtil.putString2(this, userBean.getLoginName() + "gmcusernameclientNum", clientNum);
                    startActivity(homeIntent);

                } else {
                    showMessage(this, "注册失败，请求重新尝试", false);
                }
            } else {
                showMessage(this, gmcUserBackBean.getResultMessage(), false);
            }
        } else {
            // With no bean at all, the status string s itself is shown as the message.
            showMessage(this, s, false);
        }


    }

    @Override
    public void setPresenter(UserContract.UserPresenter gmcUserPresenter) {
        showLoading(this);
        // Sends the request before attachView, using the userBean that onClick just filled.
        gmcUserPresenter.request(2, this, userBean);
        addPresenter(gmcUserPresenter);
        gmcUserPresenter.attachView(this);
    }

    @Override
    public void onBackPressed() {
        closeActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Clicks within 500 ms of the last accepted click are dropped, and a dropped click does
        // not move the timestamp. Example: a click accepted at t=1000 blocks one at 1400, and one
        // at 1600 is accepted.
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (500 > (currentTime - lastClickTime)) {
                return;
            } else {
                lastClickTime = currentTime;
            }
        }
        switch (view.getId()) {
            case R.id.bt_userpassword:
                String password = passwordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                // Length is measured after trim, so surrounding spaces do not count. "  abcdefg "
                // trims to 7 characters and is rejected.
                if (password.isEmpty()) {
                    showToast("请输入8-18位长度密码");
                    return;
                }
                if (password.length() < 8 || password.length() > 18) {
                    showToast("请输入8-18位长度密码");
                    return;
                }
                // Both values are trimmed, so trailing spaces in either box do not cause a
                // mismatch.
                if (!confirmPassword.equals(password)) {
                    showToast("密码和确认密码不一致");
                    return;
                }
                if (confirmPassword.isEmpty()) {
                    showToast("请输入8-18位长度密码");
                    return;
                }
                // Assigned only after the length and match checks pass, so a rejected attempt
                // leaves the previous clientNum in place.
                clientNum = CommonUtil.currentTimestamp();
                if (!password.equals(confirmPassword)) {
                    showToast("密码和确认密码不一致");
                    return;
                }
                userBean.setLoginPassword(password);
                userBean.setClientNum(clientNum);
                userBean.setIsAgree("1");
                if (presenter == null) {
                    presenter = new UserPresenterImpl();
                }
                // The reply to this type-2 request arrives in showResult.
                setPresenter(presenter);

                break;
            // UserAgreementActivity is given "CSCADC" here and "CSCPP" in the privacy case below,
            // under the same "agreementkey" extra.
            case R.id.tv_cscaelectronicagreement:
                startActivity(new Intent(this, UserAgreementActivity.class).putExtra("agreementkey", "CSCADC"));
                break;
            case R.id.tv_privacyagreement:
                startActivity(new Intent(this, UserAgreementActivity.class).putExtra("agreementkey", "CSCPP"));
                break;
        }
    }
}
