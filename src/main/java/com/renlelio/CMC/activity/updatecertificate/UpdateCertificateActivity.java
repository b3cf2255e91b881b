/*
 * Shows the certificate passed in and, on confirm, sends its serial number with the login name as
 * an update request. The confirm click builds the request bean, then setPresenter shows the
 * loading indicator, sends the request and registers the presenter so BaseActivity releases it on
 * destroy. The answer arrives in showResult, which hides the loading indicator and picks one of
 * four outcomes: back to login, the plain message, the server's refusal, or success.
 */
package com.renlelio.CMC.activity.updatecertificate;

import app.net.tls.NetConfig;
import app.user.contract.UserContract;
import app.user.presenter.UserPresenterImpl;
import app.util.CommonUtil;
import app.util.common.PrefsUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;

import java.util.ArrayList;

/**
 * Applies for the update of the certificate in "cer" (request 13, operation type 7). The new key
 * and certificate come later, from the home card of the pending update; so on success the home
 * screen is told to refresh ("refresh" in NetConfig.serial) and this screen closes.
 */
public class UpdateCertificateActivity extends BaseActivity implements View.OnClickListener, UserContract.UserView<GmcUserBackBean> {
    private UserGmcCertBean.CertBean cert;
    private String loginName;
    /**
     * Built fresh on each confirm and read by setPresenter.
     */
    private GmcUserBean userBean;
    /**
     * Created on the first confirm and reused after that.
     */
    private UserPresenterImpl presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_update_certificate);
        initStatusBar();
        addActivity(this);
        findViewById(R.id.iv_bar_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("证书更新");
        findViewById(R.id.iv_bar_picture).setVisibility(View.GONE);
        Button confirmButton = findViewById(R.id.bt_update_confirm);
        confirmButton.setOnClickListener(this);
        loginName = getIntent().getStringExtra("GMCusername");
        cert = getIntent().getParcelableExtra("cer");
        // Without a certificate, the dialog closes the screen once dismissed, and confirm does
        // nothing because onClick checks cert.
        if (cert == null) {
            showMessage(this, "系统异常", true);
            return;
        }
        TextView certText = findViewById(R.id.tv_update_cert);
        // Only the CN entry of the DN is shown, and it is masked by maskName; the serial number
        // and validity dates are shown as stored.
        certText.setText("证书名称（CN）：" + CommonUtil.maskName(CommonUtil.parseParams(cert.getCertDN()).get("CN")) + "\n"
                + "证书序列号（SN）：" + cert.getCertSN() + "\n"
                + "证书有效期：" + cert.getNotBefore() + " 至 " + cert.getNotAfter());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_update_confirm && cert != null) {
            userBean = new GmcUserBean();
            userBean.setLoginName(loginName);
            userBean.setCertSN(cert.getCertSN());
            userBean.setOperationType("7");
            if (presenter == null) {
                presenter = new UserPresenterImpl();
            }
            // Called directly here, so each confirm press sends a new request.
            setPresenter(presenter);
        } else if (v.getId() == R.id.iv_bar_icon) {
            finish();
        }
    }

    @Override
    public void setPresenter(UserContract.UserPresenter userPresenter) {
        showLoading(this);
        // Request 13 with operation 7, the same operation type set in the bean; the list passed is
        // empty.
        userPresenter.request(13, this, userBean, 7, new ArrayList<String>());
        // Registered so that BaseActivity's onDestroy calls the presenter's onDestroy.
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
        // These codes send the user back to login. The dialog's listener clears the stored
        // gmctoken and opens the login screen, and because isFinish is set, this screen then
        // closes.
        if (message.equals("1104") || message.equals("1105") || message.equals("1121") || message.equals("1123") || message.equals("1008")) {
            showMessage(this, result.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int position, String tag) {
                    PrefsUtil.putString2(UpdateCertificateActivity.this, "gmctoken", "");
                    startActivity(new Intent(UpdateCertificateActivity.this, UserLoginActivity.class));
                }
            });
        } else if (result == null) {
            // No bean came back, so the message itself is shown and the screen stays, letting
            // confirm be pressed again.
            showMessage(this, message, false);
        } else if (result.getResultCode() != 0) {
            // A non-zero result code is a refusal; the server's text is shown and the screen stays
            // open.
            showMessage(this, result.getResultMessage(), false);
        } else {
            // Set before the dialog, which closes this screen once dismissed.
            NetConfig.serial = "refresh";
            showMessage(this, result.getResultMessage(), true);
        }
    }
}
