/*
 * Shows a fixed list of platform rule documents and opens the matching document screen when a row
 * is tapped. initView builds the title list, hands it to AgreementListAdartion and registers this
 * activity as the row click listener. onItemClick maps the row position to an agreement key passed
 * to UserAgreementActivity, except the last row, which opens InformationSharingActivity with the
 * user name from the launching intent. Row taps and the back icon are each debounced at 500 ms
 * through static timestamps that persist across instances of the activity.
 */
package com.renlelio.CMC.activity.exemptpin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.applycertificate.UserAgreementActivity;
import com.renlelio.CMC.activity.userInformationsharing.InformationSharingActivity;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AgreementListActivity extends BaseActivity implements View.OnClickListener, AgreementListAdartion.ItemClickListener {
    private ImageView backIcon;
    private TextView titleText;
    private ImageView rightPicture;
    private RelativeLayout titleBar;
    private RecyclerView agreementList;
    private String gmcUsername;

    /**
     * These are static, so the timestamps survive recreation of the activity and are shared by
     * every instance. A value of 0 means no accepted click yet.
     */
    private static long lastClickTime = 0;
    private static long lastItemClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化状态栏以及虚拟导航栏
        initStatusBar();
        setContentView(R.layout.activity_agreement_list);
        // Must run after setContentView, because findViewById looks views up in the inflated
        // layout and would find nothing before it.
        initView();

        //修改导航栏颜色
        initStatusBar();

        //防止截屏
        preventScreenshot();
    }

    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleText = findViewById(R.id.tv_bar_title);
        rightPicture = findViewById(R.id.iv_bar_picture);
        titleBar = findViewById(R.id.rl_bar);
        agreementList = findViewById(R.id.rv_agrrement_list);

        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        titleText.setText("平台规则");
        titleText.setTextColor(getResources().getColor(R.color.black));

        rightPicture.setVisibility(View.GONE);

        LinearLayoutManager agreementListLinearLayoutManager = new LinearLayoutManager(this);
        agreementList.setLayoutManager(agreementListLinearLayoutManager);
        agreementList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The insertion order of names fixes the position passed to onItemClick, so the order here
        // must match the branches there. For example, index 9 ("个人信息收集清单") is the row that opens
        // InformationSharingActivity.
        List<String> agreementName = new ArrayList<>();
        List<Integer> picture = new ArrayList<>();

        agreementName.add("CSCA数字证书订户服务协议");
        agreementName.add("速码签隐私政策");
        agreementName.add("实名认证服务协议");
        agreementName.add("速码签权限申请与使用情况");
        agreementName.add("人脸信息处理规则");
        agreementName.add("用户个人信息变更须知");
        agreementName.add("Open Source Notice File");
        agreementName.add("速码签账号注销协议");
        agreementName.add("资质证照");
        agreementName.add("个人信息收集清单");

        picture.add(R.mipmap.ico_guize2);
        picture.add(R.mipmap.ico_guize3);
        picture.add(R.mipmap.ico_guize4);
        picture.add(R.mipmap.ico_guize1);
        picture.add(R.mipmap.ico_guize7);
        picture.add(R.mipmap.ico_guize8);
        picture.add(R.mipmap.ico_guize8);
        picture.add(R.mipmap.ico_guize8);
        picture.add(R.mipmap.ico_guize8);
        picture.add(R.mipmap.ico_guize8);
        picture.add(R.mipmap.ico_guize8);

        AgreementListAdartion agreementListAdartion = new AgreementListAdartion(this, agreementName, picture, "1");
        agreementList.setAdapter(agreementListAdartion);
        // The listener is set right after the adapter, before any row can be tapped, because the
        // adapter calls it on every row tap.
        agreementListAdartion.setItemClickListener(this);

        // Holds whatever the launching intent put under "GMCusername", or null if absent. It is
        // passed on unchanged to InformationSharingActivity.
        gmcUsername = getIntent().getStringExtra("GMCusername");
    }

    @Override
    public void onItemClick(int pos, View view) {
        long currentTime;
        // Trace of the debounce: the first tap records its time and proceeds. A tap 300 ms later
        // returns early without updating the timestamp. A tap 600 ms after the first proceeds and
        // becomes the new reference, so the window is always measured from the last accepted tap.
        if (0 == lastItemClickTime) { // 说明是第一次执行
            lastItemClickTime = System.currentTimeMillis();
        } else { // 小于500ms不执行
            currentTime = System.currentTimeMillis();
            long diffTime = currentTime - lastItemClickTime;
            if (500 > diffTime) {
                return;
            } else {
                lastItemClickTime = currentTime;
            }
        }

        // Positions 0 to 8 each open UserAgreementActivity with a different "agreementkey" value.
        // Any position outside 0 to 9 falls through and does nothing.
        if (pos == 0) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "CSCADC");
            startActivity(intent);
        } else if (pos == 1) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "CSCPP");
            startActivity(intent);
        } else if (pos == 2) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "CSCRNA");
            startActivity(intent);
        } else if (pos == 3) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "CSCPA");
            startActivity(intent);
        } else if (pos == 4) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "CSCFIPR");
            startActivity(intent);
        } else if (pos == 5) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "CSCUSER");
            startActivity(intent);
        } else if (pos == 6) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "OSNF");
            startActivity(intent);
        } else if (pos == 7) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "CSCALOG");
            startActivity(intent);
        } else if (pos == 8) {
            Intent intent = new Intent(AgreementListActivity.this, UserAgreementActivity.class);
            intent.putExtra("agreementkey", "NASA");
            startActivity(intent);
        } else if (pos == 9) {
            // The last row is the only one that leaves UserAgreementActivity and instead forwards
            // the user name read in initView.
            Intent intent = new Intent(AgreementListActivity.this, InformationSharingActivity.class);
            intent.putExtra("GMCusername", gmcUsername);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the same 500 ms rule as onItemClick but a separate timestamp, so a row tap and a
        // back-icon tap never block each other.
        long currentTime;
        if (0 == lastClickTime) { // 说明是第一次执行
            lastClickTime = System.currentTimeMillis();
        } else { // 小于500ms不执行
            currentTime = System.currentTimeMillis();
            long diffTime = currentTime - lastClickTime;

                if (500 > diffTime) {
                    return;
                } else {
                    lastClickTime = currentTime;
                }

        }
        // Only the back icon registers this listener in initView, so it is the only id handled
        // here.
        if (v.getId() == R.id.iv_bar_icon) {
            closeActivity(this);
        }
    }
}
