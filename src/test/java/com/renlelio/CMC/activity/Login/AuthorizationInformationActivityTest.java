/*
 * Opens the authorisation screen for a scanned code and checks three paths: agree goes on to
 * LoginActivity, agree with a stale code shows an error, and cancel is tapped with no code at all.
 */
package com.renlelio.CMC.activity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcScanBean;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;

public class AuthorizationInformationActivityTest extends HomeCase {

    @Test
    public void agreeingAuthorisesTheSystemAndGoesOnToLogIn() throws Exception {
        // A fresh code from the home test helpers; its body key is what the server checks.
        GmcScanBean code = scanned("1", "");
        AuthorizationInformationActivity authorize = open(AuthorizationInformationActivity.class, "gmcscanbean", code,
                "GMCusername", login, "appname", "示例办公");
        assertEquals("“示例办公”申请使用您的账号登录", ((TextView) authorize.findViewById(R.id.tv_authorization_appname)).getText().toString());
        click(authorize, R.id.bt_authorization_agree);
        Intent next = next(authorize);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The user name is passed on unchanged to the login screen.
        assertEquals(login, next.getStringExtra("GMCusername"));

        // Replacing the body key makes the server answer "二维码已失效" on agree.
        code.getBody().setKey("0000");
        click(open(AuthorizationInformationActivity.class, "gmcscanbean", code, "GMCusername", login, "appname", "示例办公"), R.id.bt_authorization_agree);
        shows("二维码已失效");
        click(open(AuthorizationInformationActivity.class, "appname", "示例办公"), R.id.bt_authorization_cancel);
    }
}
