/*
 * Shows a static help screen on keeping the exempt-PIN feature responsive while the app runs in
 * the background. onCreate sets up the window and inflates the layout, then initView fills the
 * explanatory text views and builds a four-image ViewPager carousel. The carousel's page listener
 * keeps a "current/total" counter in pageIndicator in step with the selected page, and shows
 * tipTitleView only on the first page. Both the system back key and the bar's back icon close the
 * screen.
 */
package com.renlelio.CMC.activity.exemptpin;

import app.util.Logger2;
import com.gyf.immersionbar.ImmersionBar;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.home.viewpager.HomeImageViewPagerAdaption;
import com.renlelio.CMC.base.BaseActivity;

public class TipSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the page-selection messages written by the carousel listener.
     */
    private final static String TAG = "TipSettingsActivity";

    private TextView titleView,tipTitleView;
    private ImageView backIcon, barPicture;
    private RelativeLayout tipLayout;
    private ViewPager pager;
    /**
     * Shows the 1-based page number over the image count, for example "2/4" once the second image
     * is selected.
     */
    private TextView pageIndicator;
    //图片资源数组
    public int[] imageResIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, so whatever window setup it does happens before the layout
        // is inflated.
        initWindow();
        setContentView(R.layout.activity_tip_settings);

        // Must follow setContentView, because every findViewById in initView looks up views in the
        // inflated layout.
        initView();

        //夜间模式跟随系统设置
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        //状态栏的颜色和导航栏的颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //手机版本6.0及以上，可以修改状态栏的字体颜色
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).init();
        } else {
            //手机版本小于6.0，不可以修改状态栏的字体颜色，状态栏设为黑色
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.black).init();
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.black).init();
        }
    }

    /**
     * Binds the views, fills every label from string literals held in code (only tipTitleView
     * reads a string resource), then wires the carousel and its counter.
     */
    private void initView() {
        tipLayout = findViewById(R.id.rl_tip);
        pager = findViewById(R.id.vp_tip);
        pageIndicator = findViewById(R.id.tv_tip);

        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);
        tipTitleView = findViewById(R.id.tv_tiptitle);
        barPicture = findViewById(R.id.iv_bar_picture);

        TextView tvDescriptionTitle = findViewById(R.id.tv_tip_instructions);
        String descrioptionTitle = "后台免pin操作无响应、无接收的原因主要是系统为了省电或者释放系统资源，在休眠时给后台应用断网或者杀死后台运行的应用。针对上述问题，用户可以按照下面指导来优化免pin操作无响应、无接收的情况";
        tvDescriptionTitle.setText(descrioptionTitle);

        TextView tvSetupName = findViewById(R.id.tv_tip_setupname);
        String setupName = "设置项";
        tvSetupName.setText(setupName);

        //忽略电池优化
        TextView tvBatteryOptimization = findViewById(R.id.tv_tip_BO);
        TextView tvBatteryOptimizationInstructions = findViewById(R.id.tv_tip_BOinstructions);
        String batteryOptimization = "忽略电池优化";
        String batteryOptimizationInstructions = "电池优化开启后，应用后台运行可能受限制，可能导致后台免pin无响应、无接收的问题";
        tvBatteryOptimization.setText(batteryOptimization);
        tvBatteryOptimizationInstructions.setText(batteryOptimizationInstructions);

        //休眠状态保持网络连接
        TextView tvDormancy = findViewById(R.id.tv_tip_dormancy);
        TextView tvDormancyInstructions = findViewById(R.id.tv_tip_dormancyinstructions);
        String dormancy = "休眠状态保持网络连接";
        String dormancyInstructions = "华为手机<休眠状态保持网络连接>默认关闭，可能导致后台免pin无响应、无接收的问题";
        tvDormancy.setText(dormancy);
        tvDormancyInstructions.setText(dormancyInstructions);

        //后台任务加锁
        TextView tvLockTask = findViewById(R.id.tv_tip_lock);
        TextView tvLockTaskInstructions = findViewById(R.id.tv_tip_lockinstructions);
        String lockTask = "后台任务加锁";
        String lockTaskInstructions = "打开后台任务加锁，可以避免速码签应用被清理程序清理，可能导致后台免pin无响应、无接收的问题";
        tvLockTask.setText(lockTask);
        tvLockTaskInstructions.setText(lockTaskInstructions);

        //智能省流量
        TextView tvIfs = findViewById(R.id.tv_tip_ifs);
        TextView tvIfsInstructions = findViewById(R.id.tv_tip_ifsinstructions);
        String ifs = "智能省流量";
        String ifsInstructions = "智能省流量开启后，系统将阻止后台使用网络数据，并降低其在前台使用网络的频率，可能导致后台免pin无响应、无接收的问题";
        tvIfs.setText(ifs);
        tvIfsInstructions.setText(ifsInstructions);

        //手机保持充电状态
        TextView tvCharging = findViewById(R.id.tv_tip_charging);
        TextView tvChargingInstructions = findViewById(R.id.tv_tip_charginginstructions);
        String charging = "手机保持充电状态";
        String chargingInstructions = "保持充电状态，手机保持高性能运行，在一定程度上保持后台运行，避免后台免pin无响应、无接收的问题";
        tvCharging.setText(charging);
        tvChargingInstructions.setText(chargingInstructions);

        //结论
        TextView tvConclusion = findViewById(R.id.tv_tip_conclusion);
        String conclusion = "如果上述步骤操作后仍没效果，可以进行如下的操作保持应用后台运行：";
        tvConclusion.setText(conclusion);

        //设置不显示标题栏图片
        barPicture.setVisibility(View.GONE);

        //设置标题栏
        titleView.setText("后台免PIN保护配置");
        titleView.setTextColor(getResources().getColor(R.color.black));
        backIcon.setImageResource(R.mipmap.ico_arrow_hd);

        tipTitleView.setText(R.string.tipTitle);


        //初始化一个容纳图片资源的int数组
        imageResIds = new int[]{R.mipmap.pic01,
                R.mipmap.pic02,
                R.mipmap.pic03,
                R.mipmap.pic04,
        };
        // The counter's total is read from imageResIds.length, so the same array drives both the
        // adapter and the "/4" text.
        HomeImageViewPagerAdaption pagerAdaption = new HomeImageViewPagerAdaption(imageResIds);

        pager.setAdapter(pagerAdaption);
        // A limit equal to the image count (4) keeps every page attached, so no page is torn down
        // and rebuilt while swiping back and forth.
        pager.setOffscreenPageLimit(imageResIds.length);


        //设置切换动画效果
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Logs the 0-based index that ViewPager reports.
                Logger2.info(TAG, "当前页面" + position);
                // The tip title belongs to the first image only: selecting index 2 hides it, and
                // swiping back to index 0 shows it again.
                if (position == 0){
                    tipTitleView.setVisibility(View.VISIBLE);
                }else{
                    tipTitleView.setVisibility(View.GONE);
                }
                // Converts the 0-based index to a 1-based label, so index 3 of the four images
                // gives "4/4".
                pageIndicator.setText((position + 1) + "/" + imageResIds.length);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
//设置当前展示的页面
        pager.setCurrentItem(0);
        // Selecting item 0 while the pager already sits on item 0 is not a page change, so
        // onPageSelected does not fire for it; the first "1/4" label is therefore set directly.
        pageIndicator.setText((0 + 1) + "/" + imageResIds.length);



    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this listener, so iv_bar_icon is the one case handled.
        switch (view.getId()) {
            case R.id.iv_bar_icon:
                finish();
                break;
        }
    }


}
