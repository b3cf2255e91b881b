package com.renlelio.CMC;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        Activity a = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        assertEquals("Security", a.getString(R.string.app_name));
        View v = new com.google.android.material.tabs.TabLayout(a);
        assertEquals(View.VISIBLE, v.getVisibility());
    }
}
