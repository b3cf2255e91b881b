/*
 * Runs ExemptPInService with the account, a one-hour length and a close time. Started with a close
 * time already past, it must start Main3Activity with the expiry notice, which closes on confirm.
 * Started with the end time from request 47, it must answer a pushed signing request with a
 * failure string that the server records for the push's key. With debug mode off, stopping it must
 * log nothing containing the PIN.
 */
package com.renlelio.CMC.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.net.tls.NetConfig;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Main3Activity;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBean;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/** The PIN-free signing service: a pushed request stops at the key store's licence; when the time is up it says so, and its stop logs no PIN. */
public class ExemptPInServiceTest extends HomeCase {

    /**
     * create() then startCommand(0, 1) delivers the intent with flags 0 and start id 1.
     */
    private ExemptPInService start(String closeTime) {
        return Robolectric.buildService(ExemptPInService.class, new Intent().putExtra("loginname", login).putExtra("timeleng", "1")
                .putExtra("closetime", closeTime)).create().startCommand(0, 1).get();
    }

    @Test
    public void aPushedRequestIsRefusedAtTheLicenceAndTheEndOfItsTimeIsShown() throws Exception {
        GmcUserBean open = user(login);
        open.setIsOpen("1");
        open.setTimeLength("1");
        open.setSm2CertSn(issue(login, 1, keys(true)).getCertSN());
        // Request 47 turns PIN-free on for a newly issued certificate, and its data holds the
        // secretKey and endTime used below.
        Map<?, ?> pinFree = (Map<?, ?>) call(47, open).bean.getData();
        NetConfig.exemptPin = "123456";
        // The service reads the PIN and key from NetConfig; the key is the secretKey the server
        // gave for this account.
        NetConfig.exemptPinKey = (String) pinFree.get("secretKey");
        start("2020-01-01 00:00:00");
        Application app = RuntimeEnvironment.getApplication();
        // The expiry is announced by starting an activity, so the test waits for one and builds it
        // from that intent.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Main3Activity notice = Robolectric.buildActivity(Main3Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        press("免PIN设置时间到期，如您需要请重新开启", R.id.bt_dialog_confirm);
        assertTrue(notice.isFinishing());

        // The PIN is set again so the second start has one, whatever the expired run left.
        NetConfig.exemptPin = "123456";
        ExemptPInService service = start((String) pinFree.get("endTime"));
        String[] key = new String[1];
        // Pushing throws until the service's socket is connected, so it is retried until it goes
        // through; the one-slot array carries the key out of the lambda.
        await(() -> {
            try {
                key[0] = server.pushPinFreeSign(login, "合同摘要");
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        await(() -> server.pinFreeResult(key[0]) != null);
        // The recorded result is the failure string the app sent for this key.
        assertEquals("-1_Decrypt_184549450", server.pinFreeResult(key[0]));
        // debugMode is turned off so the log check covers what the service writes outside debug
        // mode.
        NetConfig.debugMode = false;
        service.onDestroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("123456"));
        // A start with loginname "1" after the stop is run as well, and the test only needs it not
        // to throw.
        service.onStartCommand(new Intent().putExtra("loginname", "1"), 0, 2);
    }
}
