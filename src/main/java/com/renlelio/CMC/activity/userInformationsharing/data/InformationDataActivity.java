/*
 * Shows how one kind of personal information has been collected over a chosen period. onCreate
 * lays out the screen and calls initView, which reads the login name and info id from the
 * launching Intent, titles the page and loads the 7-day range. The three range buttons restyle
 * themselves and reload with "7", "180" or "360". loadCollectData fetches on a background thread,
 * then on the UI thread fills the description texts and a RecyclerView of scene/count rows, whose
 * height fitListHeightToContent sets to fit its rows. collectRequestSeq lets only the newest
 * request update the views, and a static timestamp ignores taps that come too fast.
 */
package com.renlelio.CMC.activity.userInformationsharing.data;

import app.collect.net.CollectInfoClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.userInformationsharing.bean.CollectMessageBean;
import com.renlelio.CMC.activity.userInformationsharing.bean.InfoCollect;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoCollectBean;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
* 个人信息收集情况Activity
* @pathName com.renlelio.CMC.activity.userInformationsharing.data.InformationDataActivity.class
*/
public class InformationDataActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backIcon;
    private TextView titleText;
    private ImageView pictureIcon;
    private RelativeLayout titleBar;
    /**
     * Info id from the Intent extra "infoId", used for the title and for every request.
     */
    private String infoId;
    /**
     * Login name from the Intent extra "GMCusername", sent as loginName with every request.
     */
    private String gmUsername;
    private TextView infoDescText;
    private TextView purposeDescText;
    private RecyclerView infoRecyclerView;
    private Button timeOneButton, timeTwoButton, timeThreeButton;  // 7天，180天，360天
    /**
     * Static, so the last accepted click time is shared by every instance of this activity; 0
     * means no click has been accepted yet.
     */
    private static long lastClickTime;
    /**
     * Incremented for each request and read in the UI-thread callback; both happen on the main
     * thread, so a plain int suffices.
     */
    private int collectRequestSeq;

    /**
     * Builds the request bean, shows the loading indicator, runs the fetch off the main thread and
     * applies the result back on the main thread.
     */
    private void loadCollectData(final String gmUsername, String infoId, String timeRange) {
        final PerInfoCollectBean collectBean = new PerInfoCollectBean();
        collectBean.setLoginName(gmUsername);
        collectBean.setInfoId(infoId);
        collectBean.setTimeRange(timeRange);
        // Each request remembers its own number. Example: tapping 180 then 360 gives numbers 2 and
        // 3; if the 180 reply arrives last, 2 != 3 and it is dropped.
        final int requestSeq = ++collectRequestSeq;
        showLoading(InformationDataActivity.this);
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Network call done on the worker thread; a null result is treated as failure in
                // the callback.
                final CollectMessageBean collectMessageBean = CollectInfoClient.getInstance().fetchCollectMessage(InformationDataActivity.this, collectBean);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the staleness check, so any returning reply, current or not,
                        // hides the indicator.
                        hideProgress(InformationDataActivity.this);
                        // Only the most recently requested range updates the views.
                        if (requestSeq != collectRequestSeq) {
                            return;
                        }
                        // With no reply the screen is closed rather than left showing stale rows.
                        if (collectMessageBean == null) {
                            goBack(InformationDataActivity.this, InformationDataActivity.this);
                            return;
                        }
                        // Parallel lists: index i in both describes the same record, and the
                        // adapter reads them by the same position.
                        ArrayList<String> scenList = new ArrayList<>();
                        ArrayList<String> cnumberList = new ArrayList<>();
                        List<InfoCollect> dataList = collectMessageBean.getData();
                        for (int i = 0; i < dataList.size(); i++) {
                            scenList.add(dataList.get(i).getSceneDesc());
                            // A missing count is shown as "0", so the row reads "0次".
                            cnumberList.add(dataList.get(i).getcNumber()== null ? "0" : dataList.get(i).getcNumber() );
                            // Overwritten on every pass, so the header ends up showing the last
                            // record's descriptions; an empty list leaves the previous texts in
                            // place.
                            getInfoDescText(InformationDataActivity.this).setText(dataList.get(i).getInfoDesc());
                            getPurposeDescText(InformationDataActivity.this).setText(dataList.get(i).getPurposeDesc());
                        }
                        // A new layout manager and adapter are set on each load, replacing the
                        // rows from the previous range.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(InformationDataActivity.this);
                        getInfoRecyclerView(InformationDataActivity.this).setLayoutManager(linearLayoutManager);
                        InformationDataListAdartion informationDataListAdartion = new InformationDataListAdartion(InformationDataActivity.this,scenList, cnumberList);
                        getInfoRecyclerView(InformationDataActivity.this).setAdapter(informationDataListAdartion);
                        // 动态设置 RecyclerView 的高，以适应内容
                        fitListHeightToContent(getInfoRecyclerView(InformationDataActivity.this));

                    }

                });
            }
        }).start();

    }

    /**
     * Maps known info ids to a display label by exact string match; any other id gives an empty
     * string, so the title becomes "「」收集情况".
     */
    private String getInfoTitle(String infoId) {
        String title="";
        Log.i("infoId", "getTitleName22222222: "+infoId);
        System.out.println("infoId:"+infoId);
        if (infoId.equals("0001")) {
            title = "手机号";
        } else if (infoId.equals("0005")) {
            title = "身份证号";
        } else if (infoId.equals("0006")) {
            title = "实名信息";
        } else if (infoId.equals("0007")) {
            title = "邮箱地址";
        } else if (infoId.equals("1001")) {
            title = "AndroidId";
        } else if (infoId.equals("1004")) {
            title = "系统构建时间";
        } else if (infoId.equals("1003")) {
            title = "操作系统";
        } else if (infoId.equals("1006")) {
            title = "终端型号";
        }else if (infoId.equals("0004")) {
            title = "个人姓名";
        }else if (infoId.equals("0008")) {
            title = "证件地址";
        }else if (infoId.equals("0009")) {
            title = "单位名称";
        }else if (infoId.equals("0011")) {
            title = "单位社会统一信用代码";
        }else if (infoId.equals("0012")) {
            title = "组织机构代码";
        }else if (infoId.equals("0013")) {
            title = "组织名称";
        }else if (infoId.equals("0014")) {
            title = "部门名称";
        }else if (infoId.equals("0015")) {
            title = "单位注册地";
        } else if (infoId.equals("2001")) {
            title = "手写笔迹";
        } else if (infoId.equals("1009")) {
            title = "软件版本号";
        }
        else if (infoId.equals("1005")) {
            title = "生产厂商";
        }
        return  title;
    }

    /**
     * 个人信息收集
     */
    private void initView() {
        // The views must be bound before loadCollectData runs, because its UI-thread callback
        // writes to infoDescText, purposeDescText and infoRecyclerView.
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleText = findViewById(R.id.tv_bar_title);
        pictureIcon = findViewById(R.id.iv_bar_picture);
        titleBar = findViewById(R.id.rl_bar);
        infoDescText = findViewById(R.id.tv_nr_titledata);
        purposeDescText = findViewById(R.id.tv_md_titledata);
        infoRecyclerView = findViewById(R.id.rv_im_userinfolist);
        timeOneButton = findViewById(R.id.bt_infodata_timeone);
        timeOneButton.setOnClickListener(this);
        timeTwoButton = findViewById(R.id.bt_infodata_timetwo);
        timeTwoButton.setOnClickListener(this);
        timeThreeButton = findViewById(R.id.bt_infodata_timethree);
        timeThreeButton.setOnClickListener(this);
        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        pictureIcon.setVisibility(View.GONE);

        Intent intent = getIntent();
        gmUsername = intent.getStringExtra("GMCusername");
        infoId = intent.getStringExtra("infoId");
        String infoIdtitle = getInfoTitle(infoId);
        // Example: infoId "0001" gives the title "「手机号」收集情况".
        titleText.setText("「" + infoIdtitle + "」收集情况");
        titleText.setTextColor(getResources().getColor(R.color.black));


        // The first load uses the 7-day range, the same value as the first range button.
        loadCollectData(gmUsername, infoId, "7");

    }

    /**
     * onBackPressed()
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Runs the default back handling and then also goBack, which passes this activity to
        // closeActivity.
        super.onBackPressed();
        goBack(InformationDataActivity.this, InformationDataActivity.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, since initView looks up views in this layout.
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_information_data);
        addActivity(InformationDataActivity.this);
        initStatusBar();
        initView();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Debounce: the first tap at t=1000 is stored; a tap at 1300 (300 ms later) is ignored
        // without moving the timestamp; a tap at 1600 (600 ms) is accepted. This also throttles
        // the back icon.
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (500 > currentTime - lastClickTime) {
                return;
            } else {
                lastClickTime = currentTime;
            }
        }
        // Each range case gives the chosen button the ui_005bcd color and _t background, resets
        // the other two to ui_333333 and _f, and then reloads with that range.
        switch (v.getId()) {
            case R.id.iv_bar_icon:            //--------------- 返回---------
                goBack(InformationDataActivity.this, InformationDataActivity.this);
                break;

            case R.id.bt_infodata_timeone:     // 7天
                timeOneButton.setTextColor(getResources().getColor(R.color.ui_005bcd));
                timeOneButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_t));
                timeTwoButton.setTextColor(getResources().getColor(R.color.ui_333333));
                timeTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_f));
                timeThreeButton.setTextColor(getResources().getColor(R.color.ui_333333));
                timeThreeButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_f));
                loadCollectData(gmUsername, infoId, "7");
                break;
            case R.id.bt_infodata_timetwo:     // 180天
                timeOneButton.setTextColor(getResources().getColor(R.color.ui_333333));
                timeOneButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_f));
                timeTwoButton.setTextColor(getResources().getColor(R.color.ui_005bcd));
                timeTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_t));
                timeThreeButton.setTextColor(getResources().getColor(R.color.ui_333333));
                timeThreeButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_f));
                loadCollectData(gmUsername, infoId, "180");
                break;
            case R.id.bt_infodata_timethree:    // 360天
                timeOneButton.setTextColor(getResources().getColor(R.color.ui_333333));
                timeOneButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_f));
                timeTwoButton.setTextColor(getResources().getColor(R.color.ui_333333));
                timeTwoButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_f));
                timeThreeButton.setTextColor(getResources().getColor(R.color.ui_005bcd));
                timeThreeButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_infomateion_t));
                loadCollectData(gmUsername, infoId, "360");
                break;

        }
    }

    public static void hideProgress(InformationDataActivity activity) {
        activity.hideLoading();
    }
    /**
     * Calls closeActivity on the first argument, passing the second; every caller here passes this
     * activity for both.
     */
    public static void goBack(InformationDataActivity activity, Activity activity1) {
        activity.closeActivity(activity1);
    }
    public static TextView getInfoDescText(InformationDataActivity activity) {
        return activity.infoDescText;
    }
    public static TextView getPurposeDescText(InformationDataActivity activity) {
        return activity.purposeDescText;
    }
    public static RecyclerView getInfoRecyclerView(InformationDataActivity activity) {
        return activity.infoRecyclerView;
    }

    /**
     * Sets the list's height to the sum of its rows, measuring each row with a fresh holder from
     * createViewHolder and onBindViewHolder that is never attached. The width is exactly
     * recyclerView.getWidth() at call time; the height is unspecified. Example: three rows
     * measuring 120 px each give 360. A null adapter leaves the height unchanged; an empty one
     * sets 0.
     */
    public static void fitListHeightToContent(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += holder.itemView.getMeasuredHeight();
        }
        // The height is in pixels, and padding and item decorations are not added to it.
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = totalHeight;
        recyclerView.setLayoutParams(params);
    }

}
