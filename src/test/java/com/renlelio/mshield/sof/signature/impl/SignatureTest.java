/*
 * Tests the two signing front ends against a key that SoftKeyFixture enrolls.
 * PinDecryptingSignature takes the PIN as an argument and returns its SignResultVo at once.
 * PromptingSignature asks for the PIN through an InputPinDialog and reports through a callback.
 * Each signature is checked twice: by the class's own verifyData, and by BouncyCastle's standard
 * SM3withSM2 verifier over the enrolled certificate. So the bytes must be plain SM2 over SM3, with
 * the signer's Z value mixed in as BouncyCastle computes it with its default user ID.
 */
package com.renlelio.mshield.sof.signature.impl;

import static com.renlelio.mshield.SoftKeyFixture.APP_ID;
import static com.renlelio.mshield.SoftKeyFixture.PIN;
import static com.renlelio.mshield.SoftKeyFixture.context;
import static com.renlelio.mshield.SoftKeyFixture.device;
import static com.renlelio.mshield.SoftKeyFixture.enroll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.net.tls.NetConfig;

import com.renlelio.mshield.sof.entity.SignResultVo;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    /**
     * The same bytes are signed and then verified; changing the last digit to 43 must make
     * verification fail.
     */
    private static final byte[] DATA = "login challenge 42".getBytes();

    @Test
    public void signDataWithPinIsSm2OverSm3WithZAndVerifies() throws Exception {
        String[] issued = enroll("13900139000");
        PinDecryptingSignature signature = new PinDecryptingSignature(context(), device(), APP_ID, "13900139000",
                "13900139000", "SM2_1", "SM3_SM2");

        SignResultVo result = signature.signData(DATA, PIN);

        // A result code of 0 means success, and the certificate returned must be the first Base64
        // certificate that enroll issued.
        assertEquals(0, result.getResultCode());
        assertEquals(issued[0], result.getCert());
        // The provider is passed directly as an instance, so nothing is registered globally for
        // the other tests.
        Signature standard = Signature.getInstance("SM3withSM2", new BouncyCastleProvider());
        standard.initVerify((X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(issued[0], Base64.NO_WRAP))));
        standard.update(DATA);
        assertTrue(standard.verify(Base64.decode(result.getSignData(), Base64.NO_WRAP)));
        assertTrue(signature.verifyData(result.getSignData(), DATA, issued[0]));
        assertFalse(signature.verifyData(result.getSignData(), "login challenge 43".getBytes(), issued[0]));
    }

    @Test
    public void signDataThroughPinDialogAndCancel() throws Exception {
        enroll("13900139001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PromptingSignature signature = new PromptingSignature(activity, device(), APP_ID, "13900139001",
                "13900139001", "SM2_1", "SM3_SM2");
        AtomicReference<SignResultVo> result = new AtomicReference<>();
        BaseUiParams.removeAllUserPin(); // no PIN cached from enrolling: the dialog asks

        signature.signData(activity, DATA, result::set);
        // Idling the main looper runs any work queued there, so the dialog is up before the test
        // looks it up.
        ShadowLooper.idleMainLooper();
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each PIN digit is clicked on the keypad button of that label. The assertion right after
        // expects the callback to have fired once the last digit is in, with no confirm click.
        for (char digit : PIN.toCharArray()) {
            find(keypad, String.valueOf(digit)).performClick();
        }
        assertEquals(0, result.get().getResultCode());
        assertTrue(signature.verifyData(result.get().getSignData(), DATA, result.get().getCert()));

        // The second run reuses the same holder, so the assertion below reads what the cancel
        // reported.
        signature.signData(activity, DATA, result::set);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.renlelio.mshield.sof.ui.InputPinDialog) dialog).onClick(0);
        assertEquals(NetConfig.cancelCode, result.get().getResultCode());
    }

    /**
     * Depth-first search for the first Button whose text equals text. Children are visited in
     * index order, so with duplicate labels the earliest one found wins. It returns null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
