/*
 * Decides at launch whether to show the agreement dialogs or go straight to login, keyed on the
 * "guide" boolean preference. On a first run it shows GuideViewDialog. That dialog's handler can
 * open either agreement page in UserAgreementActivity, escalate a refusal to
 * GuideViewContentDialog, or, on acceptance, store guide=true and move on to UserLoginActivity.
 * The second dialog offers the same choices, except that refusing there finishes the activity.
 */
package com.renlelio.CMC.activity.home;

import app.mvp.AppStatus;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.applycertificate.UserAgreementActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.GuideViewContentDialog;
import com.renlelio.CMC.utils.View.GuideViewDialog;

public class GuideActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the layout inflates with
        // AppTheme.
        setTheme(R.style.AppTheme);
        AppStatus.getInstance().setStatus(1);
        setContentView(R.layout.activity_guide);

        initStatusBar();

        // The exempt-PIN and device id held in NetConfig's static fields are cleared each time
        // this entry screen is created, before the login branch.
        NetConfig.exemptPin = "";
        NetConfig.deviceId = "";

        // detect whether or not first time user
        if (!PrefsUtil.getBooleanWithDefault(GuideActivity.this, "guide",false)) {
            // The default of false means that a missing key also counts as a first run.
            new GuideViewDialog(this, guideViewClickListener).show();
        } else {
            Intent intent = new Intent(GuideActivity.this,UserLoginActivity.class);
            startActivity(intent);
            GuideActivity.this.finish();
        }
    }

    /**
     * Handles the first dialog's ids 1 to 4; any other id falls through the switch and does
     * nothing.
     */
    public GuideViewDialog.OnGuideViewClickListener guideViewClickListener = new GuideViewDialog.OnGuideViewClickListener() {

        @Override
        public void getGuideViewClickListener(View view, int id) {
            switch (id) {
                case 1:     //证书申请协议
                    Intent intent1 = new Intent(GuideActivity.this, UserAgreementActivity.class);
                    // The "agreementkey" extra tells UserAgreementActivity which agreement to
                    // show: CSCADC here, CSCPP for the privacy policy.
                    intent1.putExtra("agreementkey", "CSCADC");
                    startActivity(intent1);
                    break;
                    
                case 2:     //证书营销服务隐私政策
                    Intent intent2 = new Intent(GuideActivity.this, UserAgreementActivity.class);
                    intent2.putExtra("agreementkey", "CSCPP");
                    startActivity(intent2);
                    break;

                case 3:     //暂不同意并退出应用
                    // A first refusal does not exit; it opens a second dialog that asks again.
                    new GuideViewContentDialog(GuideActivity.this, guideViewContentClickListener).show();
                    break;
                    
                case 4:     //同意并开始使用
                    // Storing true here is what makes the next launch skip the dialogs and go
                    // straight to login.
                    PrefsUtil.putBoolean2(GuideActivity.this, "guide", true);
                    Intent intent = new Intent(GuideActivity.this,UserLoginActivity.class);
                    startActivity(intent);
                    // Finishing this activity keeps it out of the back stack, so pressing back on
                    // the login screen does not return here.
                    GuideActivity.this.finish();
                    break;
            }
        }
    };


    /**
     * 同意 协议 获取点击
     */
    public GuideViewContentDialog.OnGuideViewContentClickListener guideViewContentClickListener = new GuideViewContentDialog.OnGuideViewContentClickListener() {

        @Override
        public void getGuideViewContentClickListener(View view, int id) {

            switch (id) {
                case 1:     //证书申请协议
                    Intent intent1 = new Intent(GuideActivity.this,UserAgreementActivity.class);
                    intent1.putExtra("agreementkey", "CSCADC");
                    startActivity(intent1);
                    break;

                case 2:     //证书营销服务隐私政策
                    Intent intent2 = new Intent(GuideActivity.this,UserAgreementActivity.class);
                    intent2.putExtra("agreementkey", "CSCPP");
                    startActivity(intent2);
                    break;

                case 3:     //暂不同意并退出应用
                    // A second refusal finishes the activity without storing the flag, so the
                    // dialogs appear again on the next launch.
                    GuideActivity.this.finish();
                    break;

                case 4:     //同意并开始使用
                    PrefsUtil.putBoolean2(GuideActivity.this, "guide", true);

                    Intent intent = new Intent(GuideActivity.this,UserLoginActivity.class);
                    startActivity(intent);
                    GuideActivity.this.finish();
                    break;
            }
        }
    };
}
