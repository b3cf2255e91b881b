/*
 * Lists the camera, storage-read and audio-record permission states as allowed or not-allowed
 * labels, and sends the user to the system app-details settings page to change them. initView
 * binds the views and sets the first labels. onResume re-reads each grant through XXPermissions,
 * so a change made in Settings shows when the user returns. Taps pass a 500 ms debounce before
 * onClick acts on them, and the screen is registered with addActivity and left through
 * closeActivity.
 */
package com.renlelio.CMC.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.base.BaseActivity;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

/**
 * 系统权限页面
 */
public class SystemPermissions extends BaseActivity implements View.OnClickListener{
    private RelativeLayout cameraLayout,audioLayout,externalLayout;
    private ImageView backIcon,barPicture;
    private TextView titleView,cameraStatus,externalStatus,audioStatus;
    /**
     * Static, so it is shared by every instance and outlives this activity; 0 means no click has
     * been recorded yet.
     */
    private static long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_permissions);
        // Paired with the closeActivity(this) calls in the back-icon and back-key paths below.
        addActivity(this);
        initStatusBar();
        initView();
    }

    @Override
    public void onResume(){
        // onResume also runs right after onCreate, so the labels get set twice at start; the
        // refresh matters when the user comes back from the settings page.
        super.onResume();
        if (XXPermissions.isGranted(SystemPermissions.this, Permission.CAMERA)){
            cameraStatus.setText("允许");
        }else{
            cameraStatus.setText("不允许");
        }

        if (XXPermissions.isGranted(SystemPermissions.this,Permission.READ_EXTERNAL_STORAGE)){
            externalStatus.setText("允许");
        }else{
            externalStatus.setText("不允许");
        }

        if (XXPermissions.isGranted(SystemPermissions.this,Permission.RECORD_AUDIO)){
            audioStatus.setText("允许");
        }else{
            audioStatus.setText("不允许");
        }
    }
    /**
     * Binds the bar and the three permission rows, registers this activity as the click listener
     * for each row, and sets the initial labels using the same checks as onResume.
     */
    private void initView() {
        backIcon = findViewById(R.id.iv_bar_icon);
        backIcon.setOnClickListener(this);
        titleView = findViewById(R.id.tv_bar_title);
        barPicture = findViewById(R.id.iv_bar_picture);
        cameraStatus = findViewById(R.id.tv_cameraJudgment);
        cameraLayout = findViewById(R.id.rv_cameraFunction);
        cameraLayout.setOnClickListener(this);
        externalStatus = findViewById(R.id.tv_externalJudgment);
        externalLayout = findViewById(R.id.rv_externalfunction);
        externalLayout.setOnClickListener(this);
        audioStatus = findViewById(R.id.tv_audioJudgment);
        audioLayout = findViewById(R.id.rv_audioFunction);
        audioLayout.setOnClickListener(this);

        backIcon.setImageResource(R.mipmap.ico_arrow_hd);
        titleView.setText("系统权限");
        titleView.setTextColor(getResources().getColor(R.color.black));
        barPicture.setVisibility(View.GONE);

        if (XXPermissions.isGranted(SystemPermissions.this, Permission.CAMERA)){
            cameraStatus.setText("允许");
        }else{
            cameraStatus.setText("不允许");
        }

        if (XXPermissions.isGranted(SystemPermissions.this,Permission.READ_EXTERNAL_STORAGE)){
            externalStatus.setText("允许");
        }else{
            externalStatus.setText("不允许");
        }

        if (XXPermissions.isGranted(SystemPermissions.this,Permission.RECORD_AUDIO)){
            audioStatus.setText("允许");
        }else{
            audioStatus.setText("不允许");
        }
    }

    @Override
    public void onClick(View view) {
        // 防止重复点击
        if (0 == lastClickTime) {
            lastClickTime = System.currentTimeMillis();
        } else {
            long current = System.currentTimeMillis();
            long diff = current - lastClickTime;
            if (500 > diff) {
                return;
            }

            lastClickTime = current;
        }
        // All three rows open the same app-details screen, where the runtime permissions are
        // toggled; the "package:" URI points it at this app.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.iv_bar_icon:
                closeActivity(this);
                break;
            case R.id.rv_cameraFunction:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                break;
            case R.id.rv_externalfunction:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                break;
            case R.id.rv_audioFunction:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after super.onBackPressed, so the back key takes the same closeActivity path as the
        // bar's back icon.
        closeActivity(this);
    }
}
