/*
 * Shows a user's signature image only after an authorisation check for this device and user
 * passes. onCreate reads the user from the extras, disables the create button and runs
 * getLicOnline on a worker thread. The result comes back to showLicence on the UI thread. On "ok"
 * it sets licensed, enables the button and draws the signature; otherwise it shows a dialog whose
 * buttons finish the activity. onResume calls showSign again so a signature made in
 * CreateSignActivity appears on return, but showSign draws nothing until licensed is true.
 */
package com.caltemex.sealManage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltemex.showpdf.DJDC;
import com.caltemex.showpdf.DJSOInterface;
import com.caltemex.showpdf.DJUtil;
import com.caltemex.showpdf.R;

import java.io.File;

/**
 * 印章管理：先校验本设备与用户的授权，通过后显示用户的手写签名，可重新创建签名
 */
public class SealManagerActivity extends Activity {

    private String userId;
    private String userName;
    /**
     * Set only by showLicence on an "ok" result; it gates showSign, so an onResume that runs
     * before the check finishes draws nothing.
     */
    private boolean licensed = false;
    private TextView userView;
    private ImageView signView;
    private Button createButton;

    /**
     * 打开印章管理；context 不是 Activity 时在新任务中打开。phone、cardid 供印章服务更新印章用（SealUtils），此界面不读取。
     */
    public static void openSealManager(Context context, String userId, String userName, String phone, String cardid) {
        Intent intent = new Intent(context, SealManagerActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seal_manager);
        userView = findViewById(R.id.tv_seal_manager_user);
        signView = findViewById(R.id.iv_seal_manager_sign);
        createButton = findViewById(R.id.bt_seal_manager_create);
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userView.setText("正在校验授权…");
        // Stays disabled until showLicence accepts the licence, so no signature can be created for
        // a user whose check has not passed.
        createButton.setEnabled(false);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SealManagerActivity.this, CreateSignActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        // 授权校验可能访问授权服务器，不在 UI 线程上执行
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String res = new DJSOInterface().getLicOnline(SealManagerActivity.this, DJDC.getAuthAddress(), userId);
                // Views may only be touched on the UI thread, so the check's result is handed back
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLicence(res);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSign();
    }

    /** "ok" 为授权通过，否则提示原因，关闭提示后退出印章管理 */
    private void showLicence(String res) {
        // The check may finish after the user has left; a finishing activity gets no view updates
        // and no dialog.
        if (isFinishing()) {
            return;
        }
        if ("ok".equals(res)) {
            licensed = true;
            userView.setText(userName);
            createButton.setEnabled(true);
            showSign();
        } else {
            DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            // Both dialog buttons finish the activity, and setCancelable(false) stops back or
            // outside taps from dismissing the dialog while the page stays open.
            DJUtil.popDialog(this, "提示", "印章授权校验失败：" + res, close, close).setCancelable(false);
        }
    }

    private void showSign() {
        File sign = CreateSignActivity.signFile(this, userId);
        // isFile keeps decodeFile away from a signature that does not exist yet, such as before
        // the first one is created.
        if (licensed && sign.isFile()) {
            signView.setImageBitmap(BitmapFactory.decodeFile(sign.getPath()));
        }
    }
}
