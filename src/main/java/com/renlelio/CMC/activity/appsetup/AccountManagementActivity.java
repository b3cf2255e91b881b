/*
 * Shows the account management screen. It has a three-row list: modify information, change
 * password and real-name certification. It also has a cancellation link and a bar back icon. The
 * "GMCusername" and "containerName" extras are read once in initView and passed on to the screens
 * it opens. The screen closes at once when no user name is given. Bar clicks and list-item clicks
 * each have their own 500 ms debounce.
 */
package com.renlelio.CMC.activity.appsetup;

import app.user.presenter.UserPresenterImpl;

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
import com.renlelio.CMC.activity.applycertificate.SubscriberAgreementActivity;
import com.renlelio.CMC.activity.findpassword.FindPasswordActivity;
import com.renlelio.CMC.activity.home.adapter.HomeHeaderAdartion;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;

public class AccountManagementActivity extends BaseActivity implements View.OnClickListener, HomeHeaderAdartion.HomeHeaderClickListener {

    private ImageView backIcon;
    private TextView titleView;
    private ImageView pictureIcon;
    private RelativeLayout barLayout;
    private RecyclerView accountList;
    private UserPresenterImpl accountHelper;
    private TextView cancellationView;
    /**
     * Read from the "containerName" extra; only forwarded to the cancellation screen.
     */
    private String containerName;
    private String userName;

    private static long lastClickTime;// 记录上次按钮点击时间
    /**
     * Kept apart from lastClickTime, so a bar click does not block a list-item click made within
     * the same 500 ms, and the reverse.
     */
    private static long lastItemClickTime;// 记录上次item点击时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initWindow();
        setContentView(R.layout.activity_account_management);
        // The activity is passed to addActivity before the layout is set up; closeActivity(this)
        // is used for every close on this screen.
        addActivity(this);
        initStatusBar();
        initView();
    }

    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);
        pictureIcon = findViewById(R.id.iv_bar_picture);
        barLayout = findViewById(R.id.rl_bar);
        accountList = findViewById(R.id.rv_accountmanagement_list);
        cancellationView = findViewById(R.id.tv_accountmanagement_cancellation);
        cancellationView.setOnClickListener(this);


        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        titleView.setText("账号管理");
        titleView.setTextColor(getResources().getColor(R.color.black));
        pictureIcon.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        accountList.setLayoutManager(linearLayoutManager);
        accountList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // listName and listIcon are parallel lists: index i of each describes row i. onItemClick
        // depends on this order, with 0 for modify information, 1 for change password and 2 for
        // certification. Reordering one list means reordering the other and the position checks
        // too.
        ArrayList<String> listName = new ArrayList<String>();
        ArrayList<Integer> listIcon = new ArrayList<Integer>();
        listName.add("修改信息");
        listName.add("修改密码");
        listName.add("实名认证");
        listIcon.add(R.mipmap.ico_modifyinformation);
        listIcon.add(R.mipmap.ico_changepassword);
        listIcon.add(R.mipmap.ico_certification);
        // The adapter reports row taps through the listener set below, which is this activity's
        // onItemClick.
        HomeHeaderAdartion certificateListAdapter = new HomeHeaderAdartion(this, listName, listIcon, "1");
        accountList.setAdapter(certificateListAdapter);
        accountHelper = new UserPresenterImpl();
        certificateListAdapter.setClickListener(this);
        Intent intent = getIntent();
        userName = intent.getStringExtra("GMCusername");
        containerName = intent.getStringExtra("containerName");
        // With no user name, closeActivity(this) runs straight away, the same call the bar back icon uses.
        if (userName == null || userName.equals("")) {
            closeActivity(this);
        }
    }

    @Override
    public void onBackPressed() {
        // closeActivity(this) runs after the default back handling, as it does for the bar back icon.
        super.onBackPressed();
        closeActivity(this);
    }

    @Override
    public void onClick(View v) {
        /** 防止多次点击 **/
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (500 > currentTime - lastClickTime) {
                return;
            }
            lastClickTime = currentTime;
        }
        switch (v.getId()) {
            case R.id.iv_bar_icon:
                closeActivity(this);//返回
                break;
            case R.id.tv_accountmanagement_cancellation:
                // Cancellation opens SubscriberAgreementActivity with the same user and container
                // extras this screen received.
                Intent intent = new Intent(this, SubscriberAgreementActivity.class);
                intent.putExtra("GMCusername", userName);
                intent.putExtra("containerName", containerName);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        /** 防止多次点击 **/
        if (0 == lastItemClickTime) {
            lastItemClickTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            if (500 > currentTime - lastItemClickTime) {
                return;
            }
            lastItemClickTime = currentTime;
        }
        // Rows 0 and 2 open the same UserModifyInformationActivity; only the "type" extra tells
        // them apart, "" for modify information and "realname" for certification. Any other
        // position does nothing.
        if (position ==0){
            Intent intent = new Intent(this, UserModifyInformationActivity.class);
            intent.putExtra("GMCusername", userName);
            intent.putExtra("type", "");
            startActivity(intent);
        }else if (position == 1){
            // The password change reuses FindPasswordActivity, switched into its modify mode by
            // the "modifypassword" type.
            Intent intent = new Intent(this, FindPasswordActivity.class);//修改密码
            intent.putExtra("type", "modifypassword");
            intent.putExtra("GMCusername", userName);
            startActivity(intent);
        }else if (position ==2){
            Intent intent = new Intent(this, UserModifyInformationActivity.class);
            intent.putExtra("GMCusername", userName);
            intent.putExtra("type", "realname");
            startActivity(intent);
        }
    }
}
