/*
 * Checks that the announcement screen lists the entries handed to it and closes without them. The
 * entries are parsed from JSON with Gson and passed as the gmcannouncement parcelable list extra.
 * The back icon finishes the screen.
 */
package com.renlelio.CMC.activity.showAnnouncement;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcAnnouncementBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementShowActivityTest {

    @Test
    public void listsTheAnnouncementsItIsGiven() {
        // Two entries are parsed, so the assertion shows that both titles and contents reach the
        // layout, not only the first.
        ArrayList<UserGmcAnnouncementBean> list = new Gson().fromJson(
                "[{\"title\":\"系统维护\",\"content\":\"今晚停机\"},{\"title\":\"新版本\",\"content\":\"请更新\"}]",
                new TypeToken<ArrayList<UserGmcAnnouncementBean>>() {}.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementShowActivity.class)
                .putParcelableArrayListExtra("gmcannouncement", list);
        AnnouncementShowActivity page = Robolectric.buildActivity(AnnouncementShowActivity.class, intent).setup().get();
        List<String> texts = Screens.texts(page.findViewById(R.id.rl_announcement));
        // The message prints every text found, so a failure shows what was actually laid out.
        assertTrue(texts.toString(), texts.contains("系统维护") && texts.contains("今晚停机") && texts.contains("请更新"));

        page.findViewById(R.id.iv_bar_icon).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAnnouncementsTheScreenCloses() {
        // Only create() is run, so the screen already finishes during onCreate when the extra is
        // missing.
        assertTrue(Robolectric.buildActivity(AnnouncementShowActivity.class).create().get().isFinishing());
    }
}
