/*
 * Shows which application asks to use the account and, on agree, sends request 51 with the scanned
 * code's key and the login name; cancel and the bar icon both finish. The presenter is created
 * once and reused. setPresenter fires the request and attaches this view, and the reply reaches
 * showResult. There, one of five message codes clears the stored token and goes to login, a null
 * result or non-zero resultCode shows the message, and success forwards every incoming extra to
 * LoginActivity.
 */
package com.renlelio.CMC.activity.Login;

import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.common.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;

/**
 * Asks the user to authorise the application behind a scanned login code. Agreeing sends request
 * 51 with the code's key; once the server grants it, the scan login goes on in LoginActivity with
 * the same extras ("gmcscanbean", "GMCusername", "cerlist").
 */
public class AuthorizationInformationActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private GmcScanBean scanBean;
    private String loginName;
    private GmcUserBean userBean;
    private UserPresenterImpl presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_authorization_information);
        initStatusBar();
        addActivity(this);
        findViewById(R.id.iv_bar_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("授权登录");
        findViewById(R.id.iv_bar_picture).setVisibility(View.GONE);
        Button agreeButton = findViewById(R.id.bt_authorization_agree);
        agreeButton.setOnClickListener(this);
        Button cancelButton = findViewById(R.id.bt_authorization_cancel);
        cancelButton.setOnClickListener(this);
        scanBean = getIntent().getParcelableExtra("gmcscanbean");
        loginName = getIntent().getStringExtra("GMCusername");
        TextView appNameText = findViewById(R.id.tv_authorization_appname);
        appNameText.setText("“" + getIntent().getStringExtra("appname") + "”申请使用您的账号登录");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_authorization_agree) {
            // A code without a body has no key to authorise, so nothing is sent and the user sees
            // the error.
            if (scanBean == null || scanBean.getBody() == null) {
                showMessage(this, "该二维码异常", true);
                return;
            }
            userBean = new GmcUserBean();
            userBean.setKey(scanBean.getBody().getKey());
            userBean.setLoginName(loginName);
            // Created on the first agree and reused by later taps; each tap still sends a fresh
            // request with a new bean.
            if (presenter == null) {
                presenter = new UserPresenterImpl();
            }
            // Called directly to start the request, using the userBean built just above, which
            // setPresenter reads from the field.
            setPresenter(presenter);
        } else {
            finish();
        }
    }

    @Override
    public void setPresenter(UserContract.UserPresenter userPresenter) {
        // Loading is shown before the request, and showResult hides it first on every branch.
        showLoading(this);
        userPresenter.request(51, this, userBean);
        addPresenter(userPresenter);
        userPresenter.attachView(this);
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public void showResult(GmcUserBackBean result, String message) {
        hideLoading();
        // These five message codes are checked before result is examined; the dialog's button
        // clears "gmctoken" and opens UserLoginActivity.
        if (message.equals("1104") || message.equals("1105") || message.equals("1121") || message.equals("1123") || message.equals("1008")) {
            showMessage(this, result.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int position, String tag) {
                    PrefsUtil.putString2(AuthorizationInformationActivity.this, "gmctoken", "");
                    startActivity(new Intent(AuthorizationInformationActivity.this, UserLoginActivity.class));
                }
            });
        } else if (result == null) {
            showMessage(this, message, false);
        } else if (result.getResultCode() != 0) {
            showMessage(this, result.getResultMessage(), false);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // Copies all of this screen's extras, including "gmcscanbean", "GMCusername" and
            // "cerlist", so LoginActivity carries on with the same scan.
            intent.putExtras(getIntent());
            startActivity(intent);
            // Removes the authorisation page so going back from LoginActivity does not return to
            // it.
            finish();
        }
    }
}
