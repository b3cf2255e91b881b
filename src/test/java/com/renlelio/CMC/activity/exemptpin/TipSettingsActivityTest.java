/*
 * Pages through the battery-optimisation guide. The indicator shows the current page as a
 * one-based "n/4" count, and the title text is visible only on the first page. The back icon
 * finishes the screen.
 */
package com.renlelio.CMC.activity.exemptpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipSettingsActivityTest {

    @Test
    public void pagesThroughTheFourGuidePictures() {
        TipSettingsActivity page = Robolectric.buildActivity(TipSettingsActivity.class).setup().get();
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("忽略电池优化"));
        TextView indicator = page.findViewById(R.id.tv_tip);
        assertEquals("1/4", indicator.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_tiptitle).getVisibility());

        ((ViewPager) page.findViewById(R.id.vp_tip)).setCurrentItem(1);
        assertEquals("2/4", indicator.getText().toString());
        // From the second page on, the title is hidden with GONE rather than INVISIBLE.
        assertEquals(View.GONE, page.findViewById(R.id.tv_tiptitle).getVisibility());

        page.findViewById(R.id.iv_bar_icon).performClick();
        assertTrue(page.isFinishing());
    }
}
