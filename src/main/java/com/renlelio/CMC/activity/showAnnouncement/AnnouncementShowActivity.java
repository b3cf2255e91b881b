/*
 * Lists the announcements passed in through the intent under the key gmcannouncement, using
 * AnnouncementShowAdapter in a vertical list. The shared title bar is adjusted: its picture is
 * hidden, the title is set to 公告, and the back icon closes the screen. The back icon uses a 500 ms
 * debounce on a static timestamp shared by every instance of this activity.
 */
package com.renlelio.CMC.activity.showAnnouncement;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.UserGmcAnnouncementBean;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;

public class AnnouncementShowActivity extends BaseActivity implements View.OnClickListener {
    private static long lastClickTime;

    private ImageView backIcon;
    private TextView titleView;
    private RecyclerView announcementList;
    private ImageView pictureView;



    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        titleView = findViewById(R.id.tv_bar_title);
        announcementList = findViewById(R.id.rl_announcement);
        pictureView = findViewById(R.id.iv_bar_picture);

        backIcon.setOnClickListener(this);
        titleView.setText("公告");
        titleView.setTextColor(getResources().getColor(R.color.black));
        pictureView.setVisibility(View.GONE);
        backIcon.setImageResource(R.mipmap.ico_arrow_hd);

        // The extra is read as a parcelable list, so the sender must put it with
        // putParcelableArrayListExtra under the same key.
        ArrayList<UserGmcAnnouncementBean> list = getIntent().getParcelableArrayListExtra("gmcannouncement");
        if (null == list || 0 >= list.size()){
            finish();
        }
        announcementList.setLayoutManager(new LinearLayoutManager(this));
        AnnouncementShowAdapter adapter = new AnnouncementShowAdapter(this,list);
        announcementList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only a click at least 500 ms after the last accepted one is handled. Dropped clicks do
        // not move the timestamp, so the window is always measured from the last accepted click.
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        }else{
            long currentTime = System.currentTimeMillis();
            if (500L > (currentTime - lastClickTime)) {
                return;
            }
            lastClickTime = currentTime;
        }

        if(view.getId() == R.id.iv_bar_icon){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_announcement_show);
        // initView runs after setContentView because its findViewById lookups need the inflated
        // layout.
        initView();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM); // 跟随系统夜间模式

        initStatusBar();
    }


}
