/*
 * Lets a user draw a handwritten signature and save it as a PNG. onCreate reads the "userId"
 * extra, which names the target file, and wires two buttons: one opens the settings dialog on the
 * drawing view, the other saves. saveSign takes the view's bitmap, writes it to the app's files
 * directory and closes the screen only after the write succeeds.
 */
package com.caltemex.sealManage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.caltemex.showpdf.DJContentView;
import com.caltemex.showpdf.R;
import com.caltemex.view.CreateSignSettingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 创建手写签名：在 DJContentView 上书写，可设置笔宽和颜色，保存为用户的签名图片
 */
public class CreateSignActivity extends Activity {

    private DJContentView contentView;
    private String userId;

    /** 用户签名图片的保存位置 */
    public static File signFile(Context context, String userId) {
        // For userId "42" this is filesDir/sign_42.png; a missing extra gives "sign_null.png", and
        // an existing file is overwritten.
        return new File(context.getFilesDir(), "sign_" + userId + ".png");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sign);
        userId = getIntent().getStringExtra("userId");
        contentView = findViewById(R.id.djcv_create_sign);
        findViewById(R.id.bt_create_sign_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreateSignSettingDialog(CreateSignActivity.this, contentView).show();
            }
        });
        findViewById(R.id.bt_create_sign_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSign();
            }
        });
    }

    private void saveSign() {
        Bitmap bitmap = contentView.getBitmap_gt();
        // With no bitmap, the user gets a prompt and the screen stays open.
        if (bitmap == null) {
            Toast.makeText(this, "请先书写签名", Toast.LENGTH_SHORT).show();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(signFile(this, userId))) {
            // PNG is lossless, so Android ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "签名保存失败:" + e.getMessage(), Toast.LENGTH_SHORT).show();
            // On a write failure the screen stays open, so the user can retry.
            return;
        }
        // Reached only after the try-with-resources block has closed the stream.
        finish();
    }
}
