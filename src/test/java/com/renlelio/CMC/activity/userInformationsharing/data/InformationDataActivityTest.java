/*
 * Registers a user and syncs item "0001" as collected for that login. It then polls the server
 * until a seven-day query returns data, and only after that opens the report screen. The test
 * checks the screen's title, field texts and its single row: one scene with a count. Pressing the
 * 180-day button recolours that button and swaps in a new list adapter, which the test waits for
 * before counting rows.
 */
package com.renlelio.CMC.activity.userInformationsharing.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.collect.net.CollectInfoClient;
import app.user.presenter.ServerCase;

import com.renlelio.CMC.R;
import com.renlelio.CMC.Screens;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoCollectBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** The collection report of one item, counted by the server stand-in per scene for the chosen days. */
public class InformationDataActivityTest extends ServerCase {

    @Test
    public void showsHowOftenThePhoneNumberWasCollected() {
        // register returns the phone number that serves as the login for every later call.
        String phone = register();
        PerInfoSyncBean sync = new PerInfoSyncBean();
        sync.setLoginName(phone);
        sync.setInformation(Arrays.asList("0001"));
        // The sync records one collection of item "0001", which the report below shows as "1次"
        // (once).
        CollectInfoClient.getInstance().syncPerInfo(activity, sync);
        PerInfoCollectBean query = new PerInfoCollectBean();
        query.setLoginName(phone);
        query.setInfoId("0001");
        query.setTimeRange("7");
        // Polling the same item and range until the data list is non-empty means the screen,
        // opened next, finds the sync already counted.
        await(() -> !CollectInfoClient.getInstance().fetchCollectMessage(activity, query).getData().isEmpty());

        Intent intent = new Intent(activity, InformationDataActivity.class).putExtra("GMCusername", phone).putExtra("infoId", "0001");
        InformationDataActivity page = Robolectric.buildActivity(InformationDataActivity.class, intent).setup().get();
        assertEquals("「手机号」收集情况", ((TextView) page.findViewById(R.id.tv_bar_title)).getText().toString());
        RecyclerView list = page.findViewById(R.id.rv_im_userinfolist);
        // The adapter is set only when the screen's own request has answered, so the text checks
        // wait for it.
        await(() -> list.getAdapter() != null);
        assertEquals("手机号码", ((TextView) page.findViewById(R.id.tv_nr_titledata)).getText().toString());
        assertEquals("提供数字证书服务", ((TextView) page.findViewById(R.id.tv_md_titledata)).getText().toString());
        // Measuring and laying the list out in a 1000 by 1000 box binds its rows as child views,
        // so Screens.texts has rows to read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Exactly two texts: the scene name and its count, from the single sync above.
        assertEquals(Arrays.asList("账号与证书服务", "1次"), Screens.texts(list));

        Button days180 = page.findViewById(R.id.bt_infodata_timetwo);
        // The seven-day adapter is kept so the wait below can tell when the 180-day result has
        // replaced it.
        RecyclerView.Adapter<?> week = list.getAdapter();
        days180.performClick();
        // The chosen range button takes colour ui_005bcd right after the click, before any answer
        // arrives.
        assertEquals(page.getResources().getColor(R.color.ui_005bcd), days180.getCurrentTextColor());
        await(() -> list.getAdapter() != week);
        // The 180-day range still holds just the one synced collection, hence one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
