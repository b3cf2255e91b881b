/*
 * Opens the personal-information sharing screen under Robolectric with a login in "GMCusername".
 * It checks the page title and the labels in both lists, user info and other info. It then checks
 * that the user list's first row starts nothing, and that its second row starts
 * InformationDataActivity carrying item id "0001" and the same login. Last, the bar icon finishes
 * the screen.
 */
package com.renlelio.CMC.activity.userInformationsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.userInformationsharing.data.InformationDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InformationSharingActivityTest {

    @Test
    public void aRowOpensItsCollectionReportAndTheHeaderDoesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationSharingActivity.class).putExtra("GMCusername", "13900000000");
        InformationSharingActivity page = Robolectric.buildActivity(InformationSharingActivity.class, intent).setup().get();
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("个人信息收集清单"));
        RecyclerView users = page.findViewById(R.id.rv_is_userinfolist);
        // "手机号" (phone number) must appear among the user-info rows and "单位注册地" among the
        // other-info rows.
        assertTrue(Screens.texts(users).contains("手机号"));
        assertTrue(Screens.texts(page.findViewById(R.id.rv_is_Otherinfolist)).contains("单位注册地"));

        // getNextStartedActivity removes what it returns. The null here shows position 0 started
        // nothing, so the next call can only see the intent from the row at position 1.
        users.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        users.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(InformationDataActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its own item id. InformationDataActivityTest opens the same "0001" and
        // gets the phone-number report.
        assertEquals("0001", next.getStringExtra("infoId"));
        assertEquals("13900000000", next.getStringExtra("GMCusername"));

        // The icon has no extra handling here: one click must put the activity into finishing.
        page.findViewById(R.id.iv_bar_icon).performClick();
        assertTrue(page.isFinishing());
    }
}
