/*
 * Checks where each entry of the more-functions screen leads. The private click first finds the
 * group's row in the outer list and then clicks a position in that row's inner list. The first
 * test steps through the certificate group and expects one activity per entry, a result for entry
 * 0, and a message when no certificates are passed. The second follows a scan entry through the
 * scan screen, whose result is fed back into the more screen, and then sends a scan of the wrong
 * type.
 */
package com.renlelio.CMC.activity.morefunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.device.CameraStandIn;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcCertBean;
import com.renlelio.CMC.activity.home.HomeCase;
import com.renlelio.CMC.activity.sweep.SealSignatureManagementActivity;
import com.renlelio.CMC.activity.sweep.SweepActivity;
import com.renlelio.CMC.activity.sweep.SweepScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class MoreFunctionsActivityTest extends HomeCase {

    private void click(MoreFunctionsActivity more, int group, int position) throws InterruptedException {
        // laidOut is applied to the outer list first, so its group rows exist as children before
        // getChildAt(group) is called.
        RecyclerView groups = laidOut(more.findViewById(R.id.rv_morefun_featurelist));
        click((RecyclerView) groups.getChildAt(group).findViewById(R.id.rv_morefunadapt), position, R.id.rl_managementfeature);
    }

    @Test
    public void certificateJobsOpenTheirScreens() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        keysOnThisPhone();
        MoreFunctionsActivity more = open(MoreFunctionsActivity.class, "GMCusername", login, "cerlist", new ArrayList<>(Arrays.asList(cert)));
        // The array is indexed by entry position, for example position 5 maps to
        // ModifyPinActivity. The nulls at 0 and 4 are never read because the loop below skips both
        // positions.
        Class<?>[] opened = {null, SweepActivity.class, SweepActivity.class, SweepActivity.class, null, ModifyPinActivity.class, SealSignatureManagementActivity.class};
        for (int position : new int[]{1, 2, 3, 5, 6}) {
            click(more, 0, position);
            assertEquals(opened[position].getName(), next(more).getComponent().getClassName());
        }
        // Entry 0 starts nothing; it sets result code 11 with value applycertificate for the
        // caller to act on.
        click(more, 0, 0);
        assertEquals(11, shadowOf(more).getResultCode());
        assertEquals("applycertificate", shadowOf(more).getResultIntent().getStringExtra("value"));

        // A fresh screen with an empty cert list makes entry 5 show a message instead of opening
        // the PIN screen.
        click(open(MoreFunctionsActivity.class, "GMCusername", login, "cerlist", new ArrayList<>()), 0, 5);
        shows("本设备上没有证书");
    }

    @Test
    public void aScanEntryFilmsTheCodeAndItsJobOpens() throws Exception {
        UserGmcCertBean.CertBean cert = issue(login, 1, keys(true));
        MoreFunctionsActivity more = open(MoreFunctionsActivity.class, "GMCusername", login, "cerlist", new ArrayList<>(Arrays.asList(cert)));
        click(more, 1, 1);
        // The scan entry starts the scan screen for a result, with sweepscanvalue set to scansign.
        Intent scan = shadowOf(more).getNextStartedActivityForResult().intent;
        assertEquals("scansign", scan.getStringExtra("sweepscanvalue"));
        // The camera permission is granted before the scan screen is built so that it starts the
        // camera.
        shadowOf(more.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SweepScanActivity> camera = Robolectric.buildActivity(SweepScanActivity.class, scan).setup();
        // The JSON of a type 2 scan is passed to CameraStandIn.show, after which the scan screen
        // must already be finishing.
        assertTrue(CameraStandIn.show(gson.toJson(scanned("2", "合同摘要"))));
        assertTrue(camera.get().isFinishing());
        // The scan screen's result intent is passed back to the more screen with result code 12,
        // which makes the more screen start SweepActivity with the same scansign value.
        shadowOf(more).receiveResult(scan, 12, shadowOf(camera.get()).getResultIntent());
        Intent sweep = next(more);
        assertEquals(SweepActivity.class.getName(), sweep.getComponent().getClassName());
        assertEquals("scansign", sweep.getStringExtra("sweepvalue"));

        // The same path is taken directly through onActivityResult with a type 3 scan under
        // scansign, which is rejected with a toast.
        more.onActivityResult(120, 12, new Intent().putExtra("sweepscanvalue", "scansign").putExtra("ScanData", gson.toJson(scanned("3", "合同摘要"))));
        assertEquals("请选择正确业务的二维码", ShadowToast.getTextOfLatestToast());
    }
}
