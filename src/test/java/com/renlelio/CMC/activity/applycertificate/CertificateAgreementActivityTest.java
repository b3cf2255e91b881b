/*
 * Robolectric check that the certificate agreement screen, built with no intent extras, shows the
 * subscriber agreement title "数字证书订户协议" among its texts, and that tapping the bar's back icon puts
 * the screen into finishing.
 */
package com.renlelio.CMC.activity.applycertificate;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateAgreementActivityTest {

    @Test
    public void showsTheAgreementPageAndTheBackIconLeaves() {
        Activity page = Robolectric.buildActivity(CertificateAgreementActivity.class).setup().get();
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("数字证书订户协议"));
        page.findViewById(R.id.iv_bar_icon).performClick();
        assertTrue(page.isFinishing());
    }
}
