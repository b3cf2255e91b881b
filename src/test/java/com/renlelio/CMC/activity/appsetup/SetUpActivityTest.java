/*
 * Drives the settings list of a logged-in account. Row 0 runs the environment check, which fails
 * because the SDK licence server refuses, and its error dialog is closed. Row 1 checks for a
 * client update: first no update is available, then the server publishes version 9.9.9 and the
 * download is started. The test then checks that UpdateService shows a notification and removes it
 * once the download fails and the service stops itself.
 */
package com.renlelio.CMC.activity.appsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.home.HomeCase;
import com.renlelio.CMC.utils.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

/** System check: the environment check stops at the licence; a newer client is offered and its download fails on a refused link. */
public class SetUpActivityTest extends HomeCase {

    @Test
    public void theCheckStopsAtTheLicenceAndAnUpdateIsDownloaded() throws Exception {
        // A port is bound and then released before use, so a download from this link has its
        // connection refused.
        String link;
        try (ServerSocket closed = new ServerSocket(0)) {
            link = "http://127.0.0.1:" + closed.getLocalPort() + "/CMC.apk";
        }
        SetUpActivity setUp = open(SetUpActivity.class, "GMCusername", login, "containerName", login + "c1");
        RecyclerView rows = setUp.findViewById(R.id.rv_setup_list);
        click(rows, 0, R.id.rv_headerFunction);
        shows("环境检测异常").findViewById(R.id.iv_dialog_piclose).performClick();
        click(rows, 1, R.id.rv_headerFunction);
        press("已是最新版本", R.id.bt_dialog_confirm);

        server.publishClient("9.9.9", "修复已知问题", link);
        try {
            click(rows, 1, R.id.rv_headerFunction);
            shows("版本：9.9.9\n修复已知问题").findViewById(R.id.tv_updata).performClick();
        } finally {
            // The published client is put back in a finally block, so a failure here does not
            // leave later tests being offered version 9.9.9.
            server.publishClient("1.0.0.12", "当前版本", "");
        }
        Intent download = shadowOf(setUp).getNextStartedService();
        // The download service receives the update link in its "value" extra.
        assertEquals(link, download.getStringExtra("value"));
        // The service is started by hand from the intent the screen recorded, because Robolectric
        // only records services as started and does not run them.
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) setUp.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        await(() -> shadowOf(service).isStoppedBySelf());
        // The single download notification is gone once the service has stopped itself after the
        // refused connection.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
