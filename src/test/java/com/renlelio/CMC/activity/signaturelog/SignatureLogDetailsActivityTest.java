/*
 * Checks the signature log details screen with a hand-built entry passed under the
 * SignatureLogCallBack extra, and with no entry at all. With an entry, the page must show the
 * certificate's common name and serial, the algorithm names, and the avoid-PIN time, under a bar
 * titled 操作详情. Without one, it shows a 系统异常 dialog, and confirming that dialog finishes the page.
 */
package com.renlelio.CMC.activity.signaturelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.signaturelog.bean.SignatureLogCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignatureLogDetailsActivityTest {

    @Test
    public void showsTheDetailsOfTheLogEntry() {
        SignatureLogCallBack log = new SignatureLogCallBack();
        // Only the common name from the DN is expected on the page, not the whole DN string.
        log.setCertDn("CN=Alice,O=Renlelio");
        // The algorithm and type fields are given as codes, while the assertion expects readable
        // names such as SM2 and SM3WithSM2 among the texts, so the page must turn the codes into
        // names.
        log.setCertAlg("2");
        log.setCertSn("5A3F01");
        log.setAlgType("3");
        log.setScanType("2");
        log.setIsAvoidCode("0");
        log.setAvoidPinData("2024-05-01 10:00:00");
        log.setSignResult("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignatureLogDetailsActivity.class)
                .putExtra("SignatureLogCallBack", log);
        SignatureLogDetailsActivity page = Robolectric.buildActivity(SignatureLogDetailsActivity.class, intent).setup().get();
        List<String> texts = Screens.texts(page.findViewById(R.id.rl_signatureLogdetails));
        // containsAll ignores order and extra texts, so labels and other fields on the page do not
        // break the check.
        assertTrue(texts.toString(), texts.containsAll(List.of("Alice", "SM2", "5A3F01", "SM3WithSM2", "2024-05-01 10:00:00")));
        // The bar's first text is its title, so the title must come before any other text in the
        // bar.
        assertEquals("操作详情", Screens.texts(page.findViewById(R.id.rl_bar)).get(0));
    }

    @Test
    public void withoutAnEntryItSaysSoAndCloses() {
        // No extra is passed, so the page has no entry to read and reports an error instead.
        SignatureLogDetailsActivity page = Robolectric.buildActivity(SignatureLogDetailsActivity.class).setup().get();
        assertTrue(Screens.dialogTexts().contains("系统异常"));
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm);
        ok.performClick();
        assertTrue(page.isFinishing());
    }
}
