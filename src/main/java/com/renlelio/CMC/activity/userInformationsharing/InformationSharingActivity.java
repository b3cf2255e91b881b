/*
 * Shows three lists of personal, device and other information items and opens a detail screen for
 * the item the user taps. initView fills each list from a fixed string list whose first entry is a
 * heading. It gives each adapter a type number from 1 to 3 and registers this activity as the item
 * listener. onItemClick maps the type and row position to an infoId string and starts
 * InformationDataActivity with it and the user name received from the launching intent. The
 * equipment and other lists are posted to measureListHeight, which sets each list's height to the
 * sum of its rows.
 */
package com.renlelio.CMC.activity.userInformationsharing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.userInformationsharing.data.InformationDataActivity;
import com.renlelio.CMC.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class InformationSharingActivity extends BaseActivity implements InformationSharingListAdartion.OnItemClickListener, View.OnClickListener{
    /**
     * Time of the last back-icon click that was let through. It is static, so every instance of
     * this screen shares it. Zero means no click has been accepted yet.
     */
    private static long lastClickTime;
    private ImageView backIcon;//返回
    private TextView titleView;//标题栏名称
    private ImageView headerPicture;//标题栏右边图片
    private RelativeLayout titleBar;//标题栏

    private RecyclerView userInfoList;//用户信息列表
    private RecyclerView equipmentInfoList;//设备信息列表
    private RecyclerView otherInfoList;//其他信息列表

    /**
     * User name taken from the launching intent's "GMCusername" extra and passed on unchanged with
     * every detail intent. It stays null when the extra is missing.
     */
    private String gmUsername;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_information_sharing);
        // initView runs only after setContentView because its findViewById calls need the inflated
        // layout. Called earlier, they would return null.
        initView();
        addActivity(this);
        initStatusBar();
    }
    /**
     * 重新设置RecyclerView的高度
     */
    public static void measureListHeight(RecyclerView listView) {
        // Sums the measured height of every row and fixes the list to that height so all rows show
        // at once. With no adapter the height is left as it is; with zero rows it becomes 0.
        RecyclerView.Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position instead of reusing the list's
            // own views, so rows not yet on screen are measured too. These holders are never
            // attached and are dropped after measuring.
            RecyclerView.ViewHolder itemView = listAdapter.createViewHolder(listView,listAdapter.getItemViewType(i));
            listAdapter.onBindViewHolder(itemView,i);
            // Width is forced to the list's current width so text wraps as it will on screen,
            // while height is unspecified so each row reports its natural height. getWidth is 0
            // before layout, which is why callers post this call.
            itemView.itemView.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(),View.MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            totalHeight += itemView.itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: seven rows of 40 px each give totalHeight 280, and the list is resized to
        // exactly 280 px.
        params.height = totalHeight ;
        listView.setLayoutParams(params);
    }

    /**
     * 初始化控件的数据
     */
    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);//返回
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);//标题栏名称
        headerPicture = findViewById(R.id.iv_bar_picture);//标题栏右边图片
        titleBar = findViewById(R.id.rl_bar);//标题栏
        userInfoList = findViewById(R.id.rv_is_userinfolist);//用户信息列表
        equipmentInfoList = findViewById(R.id.rv_is_Equipmentinfolist);//设备信息列表
        otherInfoList = findViewById(R.id.rv_is_Otherinfolist);//其他信息列表

        backIcon.setImageResource(R.mipmap.ico_arrow_hd); //返回
        titleView.setText("个人信息收集清单");//标题栏名称
        titleView.setTextColor(getResources().getColor(R.color.black));
        headerPicture.setVisibility(View.GONE);//标题栏右边图片不存在

        gmUsername = getIntent().getStringExtra("GMCusername");

        /**
         * 用户信息列表
         */
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        userInfoList.setLayoutManager(layoutManager1);
        // The first entry of each list is a heading. The adapter draws position 0 in grey without
        // an arrow and ignores taps on it, so selectable items start at position 1.
        List<String> additionuserinfoList1 = new ArrayList<>();
        additionuserinfoList1.add("用户信息");
        additionuserinfoList1.add("手机号");
        additionuserinfoList1.add("身份证号");
        additionuserinfoList1.add("实名信息");
        additionuserinfoList1.add("邮箱地址");
        additionuserinfoList1.add("手写笔迹");
        // The third argument is the list type that the adapter hands back in onItemClick. It is 1
        // here and 2 and 3 for the lists below, and it selects which position-to-infoId table
        // applies.
        InformationSharingListAdartion seniorfunctionAddListAdapter1 = new InformationSharingListAdartion(this, additionuserinfoList1,1);
        userInfoList.setAdapter(seniorfunctionAddListAdapter1);
        seniorfunctionAddListAdapter1.setOnItemClickListener(this);

        /**
         * 设备信息列表
         */
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        equipmentInfoList.setLayoutManager(layoutManager2);
        List<String> additionuserinfoList2 = new ArrayList<>();
        additionuserinfoList2.add("设备信息");
        additionuserinfoList2.add("AndroidId");
        additionuserinfoList2.add("系统构建时间");
        additionuserinfoList2.add("操作系统");
        additionuserinfoList2.add("终端型号");
        additionuserinfoList2.add("软件版本号");
        additionuserinfoList2.add("生产厂商");
        InformationSharingListAdartion seniorfunctionAddListAdapter2 = new InformationSharingListAdartion(this, additionuserinfoList2,2);
        equipmentInfoList.setAdapter(seniorfunctionAddListAdapter2);
        seniorfunctionAddListAdapter2.setOnItemClickListener(this);

        // Called after setAdapter because the measurement reads the adapter's rows, and posted so
        // that it runs once the list is laid out and has its width.
        equipmentInfoList.post(() -> measureListHeight(equipmentInfoList));//重新设置RecyclerView高度，使其完全显示

        /**
         * 其他信息列表
         */
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        otherInfoList.setLayoutManager(layoutManager3);
        List<String> additionuserinfoList3 = new ArrayList<>();
        additionuserinfoList3.add("证书信息");
        additionuserinfoList3.add("个人姓名");
        additionuserinfoList3.add("证件地址");
        additionuserinfoList3.add("单位名称");
        additionuserinfoList3.add("单位社会统一信用代码");
        additionuserinfoList3.add("组织机构代码");
        additionuserinfoList3.add("组织名称");
        additionuserinfoList3.add("部门名称");
        additionuserinfoList3.add("单位注册地");
        InformationSharingListAdartion seniorfunctionAddListAdapter3 = new InformationSharingListAdartion(this, additionuserinfoList3,3);
        otherInfoList.setAdapter(seniorfunctionAddListAdapter3);
        seniorfunctionAddListAdapter3.setOnItemClickListener(this);

        // Posted like the equipment list so that it is measured after layout, when the list has
        // its width.
        otherInfoList.post(() -> measureListHeight(otherInfoList));
    }

    /**
     * 列表的点击事件
     */
    @Override
    public void onItemClick(int pos, View view, int type) {
        // Each branch starts the same detail screen and differs only in the infoId extra. For
        // example, a tap on the second row of the user list arrives as type 1, pos 1 and sends
        // infoId "0001". Positions not listed, including the heading at 0, start nothing.
        if (type == 1){
            if (pos == 1){//手机号
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0001");
                startActivity(intent);
            } else if (pos == 2){//身份证号
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0005");
                startActivity(intent);
            } else if (pos == 3){//实名信息
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0006");
                startActivity(intent);
            } else if (pos == 4){//邮箱地址
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0007");
                startActivity(intent);
            } else if (pos == 5){//手写笔迹
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","2001");
                startActivity(intent);
            }
        } else if (type == 2){
            // Position numbers follow the order of additionuserinfoList2, so inserting or moving
            // an entry there shifts every mapping after it.
            if (pos == 1){//AndroidId
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","1001");
                startActivity(intent);
            } else if (pos == 2){//系统构建时间
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","1004");
                startActivity(intent);
            } else if (pos == 3){//操作系统
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","1003");
                startActivity(intent);
            } else if (pos == 4){//终端型号
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","1006");
                startActivity(intent);
            } else if (pos == 5){//软件版本号
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","1009");
                startActivity(intent);
            } else if (pos == 6){//生产厂商
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","1005");
                startActivity(intent);
            }
        } else if (type == 3){
            // The heading at position 0 of this list is 证书信息, so 个人姓名 is position 1 and the table
            // starts there.
            if (pos == 1){//个人姓名
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0004");
                startActivity(intent);
            } else if (pos == 2){//证件地址
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0008");
                startActivity(intent);
            } else if (pos == 3){//单位名称
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0009");
                startActivity(intent);
            } else if (pos == 4){//单位社会统一信用代码
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0011");
                startActivity(intent);
            } else if (pos == 5){//组织机构代码
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0012");
                startActivity(intent);
            } else if (pos == 6){//组织名称
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0013");
                startActivity(intent);
            } else if (pos == 7){//部门名称
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0014");
                startActivity(intent);
            } else if (pos == 8){//单位注册地
                Intent intent = new Intent(InformationSharingActivity.this, InformationDataActivity.class);
                intent.putExtra("GMCusername",gmUsername);
                intent.putExtra("infoId","0015");
                startActivity(intent);
            }
        }
    }


    /**
     * 返回键的功能
     */
    @Override
    public void onBackPressed() {
        // The base handling runs first, then this screen is removed through closeActivity.
        super.onBackPressed();
        closeActivity(InformationSharingActivity.this);
    }
    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        //避免快速点击
        if (0 == lastClickTime) {
            // The first click ever is let through and only records its time.
            lastClickTime = System.currentTimeMillis();
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // Clicks less than 500 ms after the last accepted one are dropped without moving
            // lastClickTime. With an accepted click at 1000 ms, a click at 1300 ms is ignored; one
            // at 1600 ms is accepted and becomes the new reference.
            if (500L > (currentTimeMillis - lastClickTime)) {
                return;
            } else {
                lastClickTime = currentTimeMillis;
            }
        }
        // Only the back icon gets this listener in initView, so an accepted click closes the
        // screen through closeActivity, as the back key does after its base handling.
        if (v.getId() == R.id.iv_bar_icon) {
            closeActivity(InformationSharingActivity.this);
        }
    }
}
