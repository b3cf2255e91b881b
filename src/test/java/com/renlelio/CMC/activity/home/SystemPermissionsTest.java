/*
 * Checks that the permissions screen reports whether each runtime permission is granted and that
 * tapping a row leads to the system's details page for the app. Only the camera permission is
 * granted before the activity is built. The camera row must therefore read 允许 while the audio and
 * storage rows read 不允许. The test then checks the settings intent that a row click starts, and
 * that pressing back finishes the screen.
 */
package com.renlelio.CMC.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.renlelio.CMC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemPermissionsTest {

    @Test
    public void showsEachPermissionAndOpensTheAppSettings() {
        // The grant comes before buildActivity().setup(), because the texts are asserted straight
        // after setup with nothing in between that could re-read the permission states.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SystemPermissions page = Robolectric.buildActivity(SystemPermissions.class).setup().get();
        assertEquals("允许", ((TextView) page.findViewById(R.id.tv_cameraJudgment)).getText().toString());
        assertEquals("不允许", ((TextView) page.findViewById(R.id.tv_audioJudgment)).getText().toString());
        assertEquals("不允许", ((TextView) page.findViewById(R.id.tv_externalJudgment)).getText().toString());

        // Clicking the audio row, which is not granted, starts an activity instead of requesting
        // the permission in place.
        page.findViewById(R.id.rv_audioFunction).performClick();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent's data is a package: URI carrying the application's own package name, so the
        // settings page opens on this app.
        assertEquals("package:com.renlelio.CMC", settings.getDataString());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
