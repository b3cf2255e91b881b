/*
 * Drives the invoice form under Robolectric. The form opens with its bank field GONE, and a click
 * on the dropdown text makes it VISIBLE. The confirm button then starts the home activity and
 * finishes the form in the same click.
 */
package com.renlelio.CMC.activity.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invoice form: more fields on demand, then back to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    @Test
    public void formOpensItsOptionalFieldsAndGoesHome() throws Exception {
        InvoiceActivity page = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
        assertEquals("开具发票", ((TextView) page.findViewById(R.id.tv_bar_title)).getText().toString());
        // GONE, not INVISIBLE, so the hidden field also takes no room in the layout until the
        // dropdown is opened.
        assertEquals(View.GONE, page.findViewById(R.id.et_invbank).getVisibility());
        page.findViewById(R.id.tv_invdropdowninformation).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.et_invbank).getVisibility());
        // The sleep puts just over half a second between the dropdown click and the confirm click
        // that follows.
        Thread.sleep(501);
        page.findViewById(R.id.bt_invtificate).performClick();
        // The started intent is compared by component class name, so any extras it carries are not
        // checked here.
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
