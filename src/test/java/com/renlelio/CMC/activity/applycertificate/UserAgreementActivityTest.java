/*
 * Tests UserAgreementActivity, which is opened with an "agreementkey" extra and loads a page under
 * NetConfig.serverUrl's /policy/ path into its WebView. Three known keys each load their own page,
 * and the privacy key also sets the bar title. An unknown key ends in an error dialog whose
 * confirm button finishes the activity.
 */
package com.renlelio.CMC.activity.applycertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import app.net.tls.NetConfig;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {

    /**
     * setup() runs the activity through its start-up lifecycle, so the page load has been
     * requested before a test reads the WebView.
     */
    private static UserAgreementActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("agreementkey", key);
        return Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePrivacyPolicyFromTheServerAndTheBackIconLeaves() {
        UserAgreementActivity page = open("CSCPP");
        assertEquals("示例应用隐私政策", ((TextView) page.findViewById(R.id.tv_bar_title)).getText().toString());
        // CSCPP loads privacyPolicy.html, while CSCAEC and CSCTPS below load pages named after
        // their keys.
        assertEquals(NetConfig.serverUrl + "/policy/privacyPolicy.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        page.findViewById(R.id.iv_bar_icon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBusinessRulesAndTheSharingListLoadTheirOwnPages() {
        assertEquals(NetConfig.serverUrl + "/policy/CSCAEC.html", shadowOf((WebView) open("CSCAEC").findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(NetConfig.serverUrl + "/policy/CSCTPS.html", shadowOf((WebView) open("CSCTPS").findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void anUnknownKeyEndsInAMessageThatClosesThePage() {
        UserAgreementActivity page = open("NOPE");
        // 系统异常 is a system-error message.
        assertTrue(Screens.dialogTexts().contains("系统异常"));
        // The confirm button belongs to the latest dialog, not to the activity, and clicking it
        // must finish the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm).performClick();
        assertTrue(page.isFinishing());
    }
}
