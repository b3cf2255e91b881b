/*
 * Reads QR codes from the back camera's preview and returns the first one found to the caller.
 * Each resume asks for the camera permission and opens the camera, and each pause releases it, so
 * the camera is held only while the screen is in front. Both openCamera and surfaceCreated call
 * attachPreview, so whichever of the two comes last sets the preview display. Every preview frame
 * goes to onPreviewFrame, which keeps trying until one frame yields a code, then sets the result
 * and finishes.
 */
package com.renlelio.CMC.activity.sweep;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * QR scanner, started for a result with "sweepscanvalue". It reads the preview frames of the back
 * camera (NV21), decodes them with zxing and answers result 12 with the same "sweepscanvalue" and
 * the code's text as "ScanData". Frames without a code are skipped until one is read.
 */
public class SweepScanActivity extends BaseActivity implements View.OnClickListener, Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Non-null only between a successful openCamera and releaseCamera, which is how openCamera
     * knows whether to open it again.
     */
    private Camera camera;
    /**
     * Null until the surface exists and again after it is destroyed; attachPreview skips setting
     * the display while it is null.
     */
    private SurfaceHolder holder;
    private String scanValue;
    /**
     * Set on the first decoded frame, so frames still queued before finish takes effect are
     * ignored and the result is set only once.
     */
    private boolean decoded;
    /**
     * One reader serves all frames; onCreate limits it to QR codes.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_sweep_scan);
        initStatusBar();
        addActivity(this);
        ImageView barIcon = findViewById(R.id.iv_bar_icon);
        barIcon.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("扫一扫");
        findViewById(R.id.iv_bar_picture).setVisibility(View.GONE);
        SurfaceView previewView = findViewById(R.id.sv_sweepscan);
        previewView.getHolder().addCallback(this);
        // Sent back unchanged in the result intent.
        scanValue = getIntent().getStringExtra("sweepscanvalue");
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are looked for, so other barcodes in view give no result.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the camera is reopened after each pause.
        XXPermissions.with(this).permission(Permission.CAMERA).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                openCamera();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The dialog closes the screen once dismissed, so the scanner is not left open
                // without a camera.
                showMessage(SweepScanActivity.this, "请在系统设置中允许使用相机，才能扫描二维码", true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        // A grant that arrives while the camera is already open, or while the screen is closing,
        // does nothing.
        if (camera != null || isFinishing()) {
            return;
        }
        try {
            // Camera.open takes the first back-facing camera. It returns null when there is none
            // and throws when the camera can't be taken, and both cases end in the message below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showMessage(this, "无法打开相机", true);
            return;
        }
        // If the surface isn't created yet, this does nothing and surfaceCreated attaches it
        // later; the preview starts either way.
        attachPreview();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void attachPreview() {
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // The surface can't take the preview, so the screen closes after the message.
                showMessage(this, "无法打开相机", true);
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame after the camera is
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        if (decoded || data == null) {
            return;
        }
        // The size is read from the camera that sent the frame; it must match data for the
        // luminance source to index it.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // The whole frame is used, with no crop and no mirroring. In NV21 the first width*height
        // bytes are luminance, for example 1280*720 = 921600 bytes, and that plane is all this
        // source reads.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame, so wait for the next one.
            return;
        } finally {
            // Runs after success and failure alike, so the state kept by decodeWithState doesn't
            // carry into the next frame.
            reader.reset();
        }
        decoded = true;
        Intent intent = new Intent();
        intent.putExtra("sweepscanvalue", scanValue);
        intent.putExtra("ScanData", result.getText());
        setResult(12, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // Covers the case where the camera opened before the surface was ready.
        attachPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the holder is dropped; the camera is released in onPause.
        holder = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_bar_icon) {
            finish();
        }
    }
}
