/*
 * Checks the platform-rules list opened for a given phone. It shows ten entries, including the
 * privacy policy. Its last entry starts InformationSharingActivity and passes on the same phone,
 * and the back icon finishes the page.
 */
package com.renlelio.CMC.activity.exemptpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.userInformationsharing.InformationSharingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementListActivityTest {

    @Test
    public void listsThePlatformRulesAndOpensTheCollectionList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementListActivity.class).putExtra("GMCusername", "13900000000");
        AgreementListActivity page = Robolectric.buildActivity(AgreementListActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_agrrement_list);
        // The adapter has ten items, so the last row is at adapter position 9.
        assertEquals(10, list.getAdapter().getItemCount());
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("平台规则"));
        assertTrue(Screens.texts(list).contains("速码签隐私政策"));

        list.scrollToPosition(9);
        // Scrolling only takes effect once the main looper has run, and only then does row 9 have
        // a view holder to click.
        shadowOf(page.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(9).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(InformationSharingActivity.class.getName(), next.getComponent().getClassName());
        // The phone from the "GMCusername" extra is forwarded unchanged to the next screen.
        assertEquals("13900000000", next.getStringExtra("GMCusername"));

        page.findViewById(R.id.iv_bar_icon).performClick();
        assertTrue(page.isFinishing());
    }
}
