/*
 * Runs a video-based real-name check. Once camera and microphone access are granted, it asks the
 * server for a verification id and a number for the user to read aloud, then records a
 * front-camera MP4 while the user reads it and uploads the recording path. The stages are chained
 * through showResult, which the presenter calls back and which mostly branches on operationType,
 * the code set just before each request. setPresenter sends whatever operationType and
 * realNameBean hold at that moment, so both must be set first. A passed video check leads to an
 * agreement request, then either to a personal-info sync and closing or, for a cancellation user
 * type, to a further request that clears stored login state. Camera and MediaRecorder are opened
 * and released repeatedly, while a background thread feeds elapsed time to a main-thread Handler
 * until the stopped flag is set.
 */
package com.renlelio.CMC.activity.Authentication;

import app.realname.camera.CameraSizeHelper;
import app.realname.contract.RealNameContract;
import app.realname.presenter.RealNamePresenter;
import app.collect.net.CollectInfoClient;
import app.cert.safebox.SafeBoxManager;
import app.util.common.FileUtil;
import app.util.common.PrefsUtil;
import app.net.tls.NetConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Authentication.bean.RealNameBean;
import com.renlelio.CMC.activity.Authentication.bean.RealNameCallBack;
import com.renlelio.CMC.activity.ResultsActivity;
import com.renlelio.CMC.activity.applycertificate.SubscriberAgreementActivity;
import com.renlelio.CMC.activity.appsetup.AccountManagementActivity;
import com.renlelio.CMC.activity.appsetup.UserModifyInformationActivity;
import com.renlelio.CMC.activity.userInformationsharing.bean.PerInfoSyncBean;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;
import com.renlelio.CMC.utils.View.DiallogView;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click listener for its own views and the presenter's view. The presenter
 * reports each finished request through showResult and obtains a Context through getContext2.
 */
public class SetRealNameActivity extends BaseActivity implements View.OnClickListener, RealNameContract.View2<RealNameCallBack> {

    private SurfaceView surfaceView;//视频预览界面
    private SurfaceHolder surfaceHolder;//视频预览持有器
    private MediaRecorder mediaRecorder;//媒体录制器
    private Camera camera;//视频捕获
    /**
     * Replaced in onCreate by a fixed file under the app data directory. Every recording
     * overwrites this same file, and the results of operations 42 and 44 delete it again.
     */
    private String videoPath = "";//视频存储路径

    private LinearLayout llView;//外层布局view
    private TextView timeView;//实时录制时间
    private TextView contentView;//实时朗读的文案
    private Button recordButton;//录制按钮
    private TextView recordingHintView;//录制提示text
    /**
     * True between the start tap and the stop tap, or until onPause resets it. The record button
     * branches on this flag to decide whether a tap starts or stops recording.
     */
    private boolean recording = false;//是否正在录制
    /**
     * The timer thread's loop runs only while this is false. Setting it to true in onPause or on
     * the stop tap ends the loop within about one second.
     */
    private boolean stopped = false;//已停止录像

    private String userUid;
    private String notifyUrl;
    private String appSecret;
    private String appCode;
    private CheckBox modifyInfoCheckBox;
    private TextView agreementView;
    private String personIdCard;
    private String personName;
    private String personMobile;
    private String cmcUserType;
    /**
     * Set by each request builder immediately before setPresenter, and read in showResult to pick
     * the branch. Most result branches reset it to 0.
     */
    private int operationType;
    private String containerName;

    private RealNamePresenter presenter;
    private RealNameBean realNameBean;
    private Thread timerThread;
    /**
     * Surface height divided by width. For example, a 1080×1920 view gives 1920/1080 ≈ 1.78.
     * Before layout both sizes are 0, and float division gives NaN rather than throwing.
     */
    private float screenRatio;
    private int previewWidth;
    private int previewHeight;
    private TextView maskTextView;
    private ScrollView maskScrollView;
    /**
     * Filled only by a successful operation-41 result. submitVideoRequest refuses to send while it
     * is still null.
     */
    private String verifyId;//认证Id
    private String orderId;//订单Id


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_set_real_name);
        exitMaskMode();
        // The directory is the parent of getFilesDir(), so the video sits beside "files" rather
        // than inside it.
        videoPath = getFilesDir().getParent() + "/ccitvideo/myvideo.mp4";
        String dirPath = getFilesDir().getParent() + "/ccitvideo";
        File dir = new File(dirPath);
        File videoFile = new File(videoPath);
        try {
            // On failure onCreate returns before initView, so no views are bound, no surface
            // callback is added and no permission check runs.
            if (!FileUtil.ensureDirectory(dir)) {
                showMessage(this, "文件创建失败", true);
                return;
            }
            // createNewFile returns false without error when the file already exists, so an
            // earlier recording is simply overwritten later.
            videoFile.createNewFile();
        } catch (Exception e) {
            showMessage(this, "文件创建失败", true);
            return;
        }
        // The order matters. initSurfaceHolder needs surfaceView, and checkPermissions needs the
        // mask views, and initView binds both.
        initView();
        initSurfaceHolder();
        checkPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the UI the same way the stop tap does, but nothing is submitted. The partial
        // recording is dropped with the recorder.
        if (recording) {
            recording = false;
            stopped = true;
            recordButton.setBackground(getResources().getDrawable(R.mipmap.luzhi01));
            recordingHintView.setText("点击开始录制");
            timeView.setText("");
        }
        // stopRecording already releases a non-null camera. releaseCamera is then a no-op, but it
        // still covers the case where no recorder existed.
        stopRecording();
        releaseCamera();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the record button is handled. The outer layout and the agreement text also use this
        // listener, but taps on them fall through and do nothing.
        if (v.getId() == R.id.bt_rn_recording) {
            if (!recording) {
                recording = true;
                recordButton.setBackground(getResources().getDrawable(R.mipmap.luzhi02));
                recordingHintView.setText("点击停止录制");
                try {
                    // The directory and file are recreated before each recording, because the
                    // results of operations 42 and 44 delete the previous video file.
                    String dirPath = getFilesDir().getParent() + "/ccitvideo";
                    File dir = new File(dirPath);
                    File videoFile = new File(videoPath);
                    try {
                        if (!FileUtil.ensureDirectory(dir)) {
                            showMessage(this, "文件创建失败", true);
                            return;
                        }
                        videoFile.createNewFile();
                    } catch (Exception e) {
                        showMessage(this, "文件创建失败", true);
                        return;
                    }
                    // The camera is opened again here because stopRecording and onPause release
                    // it. beginRecording returns early with a message if opening failed.
                    openCamera();
                    // Cleared before the timer thread is created, so its loop runs. Otherwise the
                    // thread would exit after its first one-second sleep.
                    stopped = false;
                    beginRecording();
                } catch (Exception e) {
                    showMessage(this, "系统异常，请退出重新尝试", true);
                }
            } else {
                recordButton.setBackground(getResources().getDrawable(R.mipmap.luzhi01));
                recordingHintView.setText("点击开始录制");
                timeView.setText("");
                recording = false;
                stopped = true;
                // The recorder is stopped first so the MP4 is finalised before its path is put
                // into the upload request.
                stopRecording();
                submitVideoRequest();
            }
        }
    }

    @SuppressLint("WrongViewCast")
    private void initView() {

        surfaceView = findViewById(R.id.surfaceView);
        llView = findViewById(R.id.llview);
        timeView = findViewById(R.id.tv_rn_time);
        llView.setOnClickListener(this);
        contentView = findViewById(R.id.tv_rn_content);
        recordButton = findViewById(R.id.bt_rn_recording);
        recordButton.setOnClickListener(this);
        recordingHintView = findViewById(R.id.tv_rn_recording);
        maskTextView = findViewById(R.id.tv_mengceng);
        maskScrollView = findViewById(R.id.sv_mengceng);
        // Tapping the permission note hides the overlay and restores the normal status bar. It
        // does not cancel the pending permission request.
        maskTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitMaskMode();
                maskScrollView.setVisibility(View.GONE);
            }
        });



        // Any extra missing from the launching intent leaves its field null. appSecret is later
        // Base64-decoded for requests 41 and 42.
        Intent intent = getIntent();
        userUid = intent.getStringExtra("useruid");
        notifyUrl = intent.getStringExtra("notifyUrl");
        appSecret = intent.getStringExtra("appSecret");
        appCode = intent.getStringExtra("appCode");
        personIdCard = intent.getStringExtra("personidcard");
        personName = intent.getStringExtra("personname");
        personMobile = intent.getStringExtra("personmobile");
        cmcUserType = intent.getStringExtra("cmcusertype");
        containerName = intent.getStringExtra("containerName");

        modifyInfoCheckBox = findViewById(R.id.cb_user_modify);
        agreementView = findViewById(R.id.tv_cscaagreement);
        agreementView.setOnClickListener(this);
    }

    /**
     * 初始化surfaceHolder
     *
     */
    private void initSurfaceHolder() {
        surfaceHolder = surfaceView.getHolder();
        // Created up front, but stopRecording nulls it, so beginRecording makes a fresh recorder
        // whenever needed.
        mediaRecorder = new MediaRecorder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Clears the holder and tears down any recorder and camera when the surface
                // appears. The holder is set again in surfaceChanged, which always follows
                // creation, and that callback opens the camera on the sized surface.
                Log.i("camera", "surface destroyed.");
                surfaceHolder = null;
                stopRecording();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                //当surface的尺寸发生改变
                Log.i("camera", "surface surfaceChanged");
                surfaceHolder = holder;
                // Every size change opens the camera and configures its preview against the new
                // holder.
                openCamera();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i("camera", "surface destroyed");
                // The destroyed holder is kept as the field value rather than cleared.
                surfaceHolder = holder;
            }
        });
    }

    /**
     * 调用该方法开始录制
     */

    public void beginRecording() {
        Log.i("videoRecorder", "beginRecording");
        // The recorder is recreated here because stopRecording releases it and sets it to null.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        if (camera == null) {
            showMessage("请打开摄像头");
            return;
        }
        // The camera is locked while its parameters are read for sizing. It is unlocked again
        // below, before prepare and start.
        camera.lock();
        mediaRecorder.setCamera(camera);
        // Rotates the recorded video by 270 degrees for playback. This matches the portrait use of
        // the front camera set up in openCamera.
        mediaRecorder.setOrientationHint(270);
        // MediaRecorder requires the sources before the output format, and the encoders and size
        // after it. Reordering these calls makes them throw IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置录音的来源为麦克风
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);//设置视频的来源为摄像头
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//设置输出的文件格式
        // 3 × 300 × 1024 = 921,600 bits per second.
        mediaRecorder.setVideoEncodingBitRate(3 * 300 * 1024);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);


        Camera.Parameters parameters = camera.getParameters();
        float measuredWidth          = surfaceView.getMeasuredWidth();
        float measuredHeight         = surfaceView.getMeasuredHeight();
        screenRatio = measuredHeight/measuredWidth;
        // Picks a size from the camera's supported video sizes using target 600 and the surface's
        // aspect ratio.
        Camera.Size size = CameraSizeHelper.getInstance().findClosestSize(parameters.getSupportedVideoSizes(), 600, screenRatio);
        mediaRecorder.setVideoSize(size.width, size.height);//设置视频的尺寸
        camera.unlock();
        mediaRecorder.setVideoFrameRate(30);//设置帧频率
        mediaRecorder.setOutputFile(videoPath);//设置视频输出文件
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());//在哪个地方显示
        // A failed prepare is only printed. start() then throws IllegalStateException, which
        // propagates to onClick's outer catch and shows the system-error message there.
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaRecorder.start();

        //创建并开启计时线程
        startTimerThread();
        recordStartTime = System.currentTimeMillis();
        timerThread.start();
    }

    /**
     * 该方法用于释放camera对象
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    /**
     * The permission note (sv_mengceng) lies over the screen: the status bar darkens with it, and
     * turns back to white when the note goes.
     */
    private void enterMaskMode() {
        // Setting system UI visibility to 0 clears every flag, including any light-status-bar
        // flag, while the overlay is shown.
        getWindow().setStatusBarColor(getResources().getColor(R.color.mask));
        getWindow().getDecorView().setSystemUiVisibility(0);
    }

    private void exitMaskMode() {
        // Hands the status bar back to the base activity's initStatusBar. onCreate calls this
        // before any layout work.
        initStatusBar();
    }

    /**
     * 录制线程
     */
    private void startTimerThread() {
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Waits one second before the first tick, so "00:00" appears about a second
                    // after recording starts.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int recordingTime = 0;
                super.run();
                while (!stopped) {
                    // Minutes and seconds only. For example, 65 ticks show "01:05".
                    String s = "" + formatDuration(recordingTime);
                    //更新UI控件
                    Message message = handler.obtainMessage();
                    message.obj = s;
                    handler.sendMessage(message);

                    if (elapsedSeconds == 1800) {
                        stopped = true;
                        stopRecording();
                        break;
                    }

                    // An interrupt is printed and the loop continues, so only the stopped flag
                    // ends the thread. A tick interrupted mid-sleep is not counted.
                    try {
                        Thread.sleep(1000);
                        recordingTime++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * 检测权限
     *
     */
    private void checkPermissions() {
        //获取相机和录音权限
        boolean cameraPermission = XXPermissions.isGranted(SetRealNameActivity.this, Permission.CAMERA);
        boolean audioPermission = XXPermissions.isGranted(SetRealNameActivity.this, Permission.RECORD_AUDIO);

        //判断权限是否都同意,都同意则走逻辑直接走逻辑，否则展示弹出dialog框
        if (cameraPermission && audioPermission) {
            openCamera();
            submitPersonInfoRequest();

        } else {
            enterMaskMode();
            maskScrollView.setVisibility(View.VISIBLE);
            // The camera permission is requested first. The microphone is asked for only after the
            // camera grant re-enters this method.
            if (!cameraPermission) {
                maskTextView.setText("用于帮助您完成扫描二维码、实名认证等需要使用该权限的相关功能");
                requestCameraPermission();
            } else if (!audioPermission) {
                maskTextView.setText("用于帮助您完成实名认证等需要使用该权限的相关功能");
                requestAudioPermission();
            } else {
                checkPermissions();
            }
        }
    }

    private void requestCameraPermission() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        exitMaskMode();
                        maskScrollView.setVisibility(View.GONE);
                        if (all) {
                            checkPermissions();
                        } else {
                            showMessage("权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the permission is permanently denied. Both branches close
                        // this screen, and confirming also opens the system settings page for the
                        // denied permissions.
                        if (never) {
                            new DiallogView(SetRealNameActivity.this, "请打开系统设置中“隐私->相机”，允许“速码签”访问您的相机权限", false, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int which, String string) {
                                    exitMaskMode();
                                    maskScrollView.setVisibility(View.GONE);
                                    if (string.equals("confirm")) {
                                        finish();
                                        XXPermissions.startPermissionActivity(SetRealNameActivity.this, permissions);
                                    } else {
                                        finish();
                                    }
                                }
                            }).show();

                        } else {
                            new DiallogView(SetRealNameActivity.this, "请打开系统设置中“隐私->相机”，允许“速码签”访问您的相机", false, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int which, String string) {
                                    exitMaskMode();
                                    maskScrollView.setVisibility(View.GONE);
                                    if (string.equals("confirm")) {
                                        finish();
                                        XXPermissions.startPermissionActivity(SetRealNameActivity.this, permissions);
                                    } else {
                                        finish();
                                    }
                                }
                            }).show();
                        }
                    }
                });
    }

    private void requestAudioPermission() {
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        exitMaskMode();
                        maskScrollView.setVisibility(View.GONE);
                        if (all) {
                            checkPermissions();
                        } else {
                            showMessage("权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // As with the camera, either denial closes this screen. Confirming also
                        // opens the settings page for the denied permissions.
                        if (never) {
                            new DiallogView(SetRealNameActivity.this, "请打开系统设置中“隐私->麦克风”，允许“速码签”访问您的麦克风权限", false, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int which, String string) {
                                    exitMaskMode();
                                    maskScrollView.setVisibility(View.GONE);
                                    if (string.equals("confirm")) {
                                        finish();
                                        XXPermissions.startPermissionActivity(SetRealNameActivity.this, permissions);
                                    } else {
                                        finish();
                                    }
                                }
                            }).show();

                        } else {
                            new DiallogView(SetRealNameActivity.this, "请打开系统设置中“隐私->麦克风”，允许“速码签”访问您的麦克风", false, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int which, String string) {
                                    exitMaskMode();
                                    maskScrollView.setVisibility(View.GONE);
                                    if (string.equals("confirm")) {
                                        finish();
                                        XXPermissions.startPermissionActivity(SetRealNameActivity.this, permissions);
                                    } else {
                                        finish();
                                    }
                                }
                            }).show();
                        }
                    }
                });

    }

    /**
     * Requests read access to external storage. Its grant callback re-runs checkPermissions, which
     * tests only camera and microphone access.
     */
    private void requestStoragePermission() {
        XXPermissions.with(this)
                .permission(Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        exitMaskMode();
                        maskScrollView.setVisibility(View.GONE);
                        if (all) {
                            checkPermissions();
                        } else {
                            showMessage("权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Both denial cases show the same message and close the screen. Confirming
                        // also opens the settings page for the denied permissions.
                        if (never) {
                            new DiallogView(SetRealNameActivity.this, "请打开系统设置中“隐私->存储”，允许“速码签”访问您的存储权限", false, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int which, String string) {
                                    exitMaskMode();
                                    maskScrollView.setVisibility(View.GONE);
                                    if (string.equals("confirm")) {
                                        finish();
                                        XXPermissions.startPermissionActivity(SetRealNameActivity.this, permissions);
                                    } else {
                                        finish();
                                    }
                                }
                            }).show();
                        } else {
                            new DiallogView(SetRealNameActivity.this, "请打开系统设置中“隐私->存储”，允许“速码签”访问您的存储权限", false, new DiallogView.DialogDiaListener() {
                                @Override
                                public void setOnClickListener(int which, String string) {
                                    exitMaskMode();
                                    maskScrollView.setVisibility(View.GONE);
                                    if (string.equals("confirm")) {
                                        finish();
                                        XXPermissions.startPermissionActivity(SetRealNameActivity.this, permissions);
                                    } else {
                                        finish();
                                    }
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * 打开摄像头
     *
     */
    private void openCamera() {
        Log.i("videoRecorder", "openCamera.");

        try {
            // The front-facing constant is passed as the camera id. If open fails, the error is
            // logged and the field keeps its previous value.
            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
        } catch (Exception e) {
            Log.e("camera", "open camera error!");
            return;
        }

        try {
            // Rotates the preview 90 degrees for portrait display. configureCameraPreview sets it
            // again after applying parameters.
            camera.setDisplayOrientation(90);
            float measuredWidth = surfaceView.getMeasuredWidth();
            float measuredHeight= surfaceView.getMeasuredHeight();
            // The ratio is recomputed on every open, so a later surface size change is picked up.
            screenRatio = measuredHeight/measuredWidth;

            configureCameraPreview(surfaceHolder, screenRatio);

            //增加自动聚焦功能
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                            }
                        });
                    } catch (RuntimeException re) {

                    }
                }
            }, 2000);
            // This runs immediately, before the delayed autoFocus above, so it cannot cancel that
            // later call.
            camera.cancelAutoFocus();
        } catch (Exception e) {
            Log.e("camera", "preview failed.");
        }
    }

    /**
     * 配置camera的surfaceView预览
     *
     */
    public void configureCameraPreview(SurfaceHolder holder, float screenRatio) {
        // The parameter shadows this field. The field is replaced only when negative, while the
        // sizing below always uses the parameter.
        if (this.screenRatio < 0) {
            this.screenRatio = screenRatio;
        }

        // Before surfaceChanged supplies a holder, nothing is configured. The preview starts on
        // the later openCamera call from surfaceChanged.
        if(holder == null) {
            return ;
        }
        surfaceHolder = holder;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                // 设置预览照片的大小
                Camera.Size size = CameraSizeHelper.getInstance().findClosestSize(parameters.getSupportedPreviewSizes(), 1000, screenRatio);
                //获取一个合适的图片
                Camera.Size psize = CameraSizeHelper.getInstance().findClosestPictureSize(parameters.getSupportedPictureSizes(), 1200, screenRatio);

                parameters.setPreviewSize(size.width, size.height);
                previewWidth = size.width;
                previewHeight = size.height;

                parameters.setPictureSize(psize.width, psize.height);
                //设置对焦模式
                if (CameraSizeHelper.getInstance().supportsFocusMode(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                //设置输出图片格式和输出图片的质量
                if (CameraSizeHelper.getInstance().supportsPictureFormat(parameters.getSupportedPictureFormats(), ImageFormat.JPEG)) {
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    // JPEG quality is set to 100, the top of its range.
                    parameters.setJpegQuality(100);
                }

                // Unsupported values make setParameters throw RuntimeException. The IOException
                // catch here does not cover it, so openCamera's catch-all logs "preview failed".
                camera.setParameters(parameters);
                parameters = camera.getParameters();
                /**开始预览**/
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(90);
                camera.startPreview();


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the supported size whose height is nearest previewHeight, preferring sizes whose
     * width/height lies within 0.1 of previewHeight/previewWidth. For example, with a 1080×1920
     * target, 1920×1080 has ratio 1.78, matches, and is compared by height against 1920.
     */
    private static Camera.Size chooseClosestSize(List<Camera.Size> supportedPreviewSizes, int previewWidth, int previewHeight) {
        final double ASPECT_TOLERANCE = 0.1;

        double targetRatio = (double) previewHeight / previewWidth;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = previewHeight;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : supportedPreviewSizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : supportedPreviewSizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    private void submitPersonInfoRequest() {
        realNameBean = null;
        // Operation 41 carries the person's details. Its result supplies verifyId and the number
        // shown for reading aloud.
        operationType = 41;
        realNameBean = new RealNameBean();
        realNameBean.setPersonOpenCode(userUid);
        realNameBean.setPersonMobile(personMobile);
        realNameBean.setPersonName(personName);
        realNameBean.setPersonIdCard(personIdCard);
        realNameBean.setCertCallBackUrl(notifyUrl);
        // The timestamp is in milliseconds since the epoch, taken when the request is built.
        realNameBean.setTimestamp(System.currentTimeMillis());
        realNameBean.setAppCode(appCode);
        realNameBean.setVersion("v1");
        if (presenter == null)
            presenter = new RealNamePresenter();
        // setPresenter does the sending. operationType and realNameBean must already be set, as
        // they are just above.
        setPresenter(presenter);
    }

    /**
     * 视频认证通过后，提交同意协议请求
     */
    private void startSignAgreementRequest() {
        realNameBean = null;
        // Operation 44 is sent without the decoded secret; setPresenter uses the shorter request
        // call for 44 and 54.
        operationType = 44;
        realNameBean = new RealNameBean();
        realNameBean.setIsAgree("1");
        realNameBean.setUserUid(userUid);
        if (presenter == null)
            presenter = new RealNamePresenter();
        setPresenter(presenter);
    }


    public void stopRecording() {
        Log.i("videoRecorder", "stopRecording...");
        // stop() throws when the recorder never started or recorded nothing. The recorder is then
        // swapped for a fresh one so release() still has an object to act on, and the half-written
        // file is left as is.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                mediaRecorder = null;
                mediaRecorder = new MediaRecorder();
            }
            mediaRecorder.release();//释放记录仪
            mediaRecorder = null;
        }
        // The camera is locked back from the recorder before it is released.
        if (camera != null) {
            camera.lock();
            releaseCamera();
        }

    }

    /**
     * 临时存放录制开始时间
     */
    private long recordStartTime;
    public int elapsedSeconds = 0;
    public String formatElapsedTime(long seconds) {
        // Under a minute the result is "00:" plus two digits. For example, 7 gives "00:07" and 42
        // gives "00:42".
        if (seconds <= 59) {
            if (seconds < 10) {
                return "00:0" + String.valueOf(seconds);
            } else {
                return "00:" + String.valueOf(seconds);
            }
        } else {
            String result = null;
            if ((seconds % 60) < 10) {
                result = null + "0" + String.valueOf(seconds);
            } else {
                result = null + String.valueOf(seconds);
            }
            if ((seconds / 60) < 10) {
                return result + ":" + null + "0" + String.valueOf(seconds);
            } else {
                return result + ":" + null + String.valueOf(seconds);
            }
        }
    }

    /**
     * Hours are computed, but the result holds only minutes and seconds, so minutes restart at
     * each hour. For example, 3725 gives (3725 % 3600) / 60 = 2 and 3725 % 60 = 5, so "02:05".
     */
    public static String formatDuration(long seconds) {
        //时
        String i = (seconds / 3600) < 10 ? "0" + (seconds / 3600) : "" + (seconds / 3600);
        //分
        String j = ((seconds % 3600) / 60) < 10 ? "0" + ((seconds % 3600) / 60) : "" + ((seconds % 3600) / 60);
        //秒
        String k = seconds % 60 < 10 ? "0" + seconds % 60 : "" + seconds % 60;
        return j + ":" + k;
    }


    /**
     * 更新UI控件
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String. The only sender shown is the timer thread, which posts the
            // formatted time.
            String obj = (String) msg.obj;
            timeView.setText(obj);

        }
    };

    /**
     * 录制点击后回调，发往服务器
     *
     */
    private void submitVideoRequest() {
        realNameBean = null;
        // verifyId stays null until a successful operation-41 result. In that case no request is
        // sent and no loading indicator appears.
        if (verifyId == null) {
            showMessage("参数错误");
            return;
        }
        operationType = 42;
        realNameBean = new RealNameBean();
        // Only the file path goes into the request. The file must still exist when the presenter
        // handles it, and it is deleted in the operation-42 result.
        realNameBean.setFilepath(videoPath);
        realNameBean.setVerifyId(verifyId);
        realNameBean.setTimestamp(System.currentTimeMillis());
        realNameBean.setAppCode(appCode);
        realNameBean.setVersion("v1");
        if (presenter == null)
            presenter = new RealNamePresenter();
        setPresenter(presenter);
    }







    @Override
    public void showResult(RealNameCallBack result, String falsetype) {
        // Hides the loading indicator that setPresenter showed for this request.
        hideLoading();
        // falsetype must be non-null because it is compared before anything else. These five codes
        // read the message from result, so result must be non-null when they arrive.
        if (falsetype.equals("1104") || falsetype.equals("1105") || falsetype.equals("1121") || falsetype.equals("1123") || falsetype.equals("1008")) {

            showMessage(SetRealNameActivity.this, result.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                @Override
                public void setOnClickListener(int which, String string) {
                    // Clears the stored token, opens login, and asks the base activity to close
                    // the information and account screens before finishing.
                    PrefsUtil.putString2(SetRealNameActivity.this, "gmctoken", "");
                    startActivity(new Intent(SetRealNameActivity.this, UserLoginActivity.class));
                    closeActivity(UserModifyInformationActivity.class);
                    closeActivity(AccountManagementActivity.class);
                    finish();
                }
            });
        } else if (result == null) {
            if (operationType == 41 || operationType == 61 || operationType == 62) {
                showMessage(SetRealNameActivity.this, falsetype, true);
            } else {
                openCamera();
                showMessage(SetRealNameActivity.this, falsetype, false);
            }
            operationType = 0;
        } else if (operationType == 41) {
            operationType = 0;
            if (result.getCode() != 0) {
                showMessage(SetRealNameActivity.this, result.getDescription(), true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int which, String string) {
                        finish();
                    }
                });
            }else{
                // getData() is untyped, so it is re-serialised to JSON and parsed as DataBean to
                // read typed fields.
                Object data = result.getData();
                Gson gson = new Gson();
                String json = gson.toJson(data);
                RealNameCallBack.DataBean bean = gson.fromJson(json, RealNameCallBack.DataBean.class);
                verifyId = bean.getVerifyId();
                String aliveRandomNumber = bean.getAliveRandomNumber();
                // Shows the number the user reads aloud while recording.
                contentView.setText("请朗读："+aliveRandomNumber);
            }

        } else if (operationType == 61){
            // A non-zero code shows the description and closes the screen on dismissal. The return
            // skips the browser launch.
            if (result.getCode() != 0) {
                showMessage(SetRealNameActivity.this, result.getDescription(), true, new DiallogView.DialogDiaListener() {
                    @Override
                    public void setOnClickListener(int which, String string) {
                        finish();
                    }
                });
                return;
            }
            Object data = result.getData();
            Gson gson = new Gson();
            String json = gson.toJson(data);
            RealNameCallBack.DataBean bean = gson.fromJson(json, RealNameCallBack.DataBean.class);
            orderId = bean.getOrderId();
            String tencentUrl = bean.getTencentUrl();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(tencentUrl);
            intent.setData(content_url);
            // resolveActivity returns null when no installed app handles VIEW for this URI. In
            // that case a message is shown instead of the chooser.
            if(intent.resolveActivity(getPackageManager())!=null){
                intent.resolveActivity(getPackageManager());
                Intent chooser = Intent.createChooser(intent, "请选择浏览器");//间接隐式启动作用
                startActivity(chooser);
            } else {
                showMessage("链接错误或无浏览器");
            }
        }else if (operationType == 42) {
            // The video is deleted whatever the outcome. onClick recreates the file before the
            // next recording.
            FileUtil.deleteSingleFile(videoPath);
            operationType = 0;
            int code = result.getCode();
            // The camera is reopened because stopping the recording released it, so the preview is
            // back whether the check passed or not.
            openCamera();
            if (code != 0) {
                showMessage(SetRealNameActivity.this, result.getDescription(), false);
            } else {
                // A passed video check chains straight into the agreement request, operation 44.
                startSignAgreementRequest();
            }
        } else if (operationType == 44) {
            FileUtil.deleteSingleFile(videoPath);
            operationType = 0;
            // This branch checks getResultCode(), not getCode() as operations 41 and 42 do.
            int resultCode = result.getResultCode();
            if (resultCode == 0) {
                // For the cancellation user type, operation 54 is built and sent inline, and its
                // result is handled below.
                if (cmcUserType != null && cmcUserType.equals("CANCELLATION")) {
                    realNameBean = null;
                    operationType = 54;
                    realNameBean = new RealNameBean();
                    realNameBean.setUserUid(userUid);
                    if (presenter == null)
                        presenter = new RealNamePresenter();
                    setPresenter(presenter);
                } else {

                    // Otherwise three information numbers are synced for this user, then a dialog
                    // is shown. Closing it marks the check done and closes the related screens.
                    PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                    perInfoSyncBean.setUserUid(userUid);
                    ArrayList<String> infonums = new ArrayList<>();
                    infonums.add("0004");
                    infonums.add("0005");
                    infonums.add("0006");
                    perInfoSyncBean.setInformation(infonums);
                    CollectInfoClient.getInstance().syncPerInfo(SetRealNameActivity.this, perInfoSyncBean);

                    showMessage(SetRealNameActivity.this, result.getResultMessage(), true, new DiallogView.DialogDiaListener() {
                        @Override
                        public void setOnClickListener(int which, String string) {
                            NetConfig.realNameDone = "1";
                            closeActivity(UserModifyInformationActivity.class);
                            closeActivity(AccountManagementActivity.class);
                            finish();
                        }
                    });
                }
            } else {
                showMessage(SetRealNameActivity.this, result.getResultMessage(), false);
            }
        } else if (operationType == 54) {
            operationType = 0;
            int resultCode = result.getResultCode();
            if (resultCode == 0) {
                // With a container name, the stored key is deleted first and cleanup runs in its
                // callback. Without one, the same cleanup runs at once.
                if (containerName != null) {
                    showLoading(SetRealNameActivity.this);

                    // The callback ignores the returned result, so the cleanup below runs whether
                    // or not the deletion succeeded.
                    SafeBoxManager.getInstance().deleteKey(SetRealNameActivity.this, personMobile, containerName, new ResultCallBack() {
                        @Override
                        public void onResult(CCITResultVo ccitResultVo) {
                            // Moved to the main thread so the view and activity work below is
                            // safe, whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    PerInfoSyncBean perInfoSyncBean = new PerInfoSyncBean();
                                    perInfoSyncBean.setUserUid(userUid);
                                    ArrayList<String> infonums = new ArrayList<>();
                                    infonums.add("1003");
                                    infonums.add("1004");
                                    infonums.add("1006");
                                    infonums.add("1005");
                                    infonums.add("0004");
                                    infonums.add("0005");
                                    infonums.add("0006");
                                    perInfoSyncBean.setInformation(infonums);
                                    CollectInfoClient.getInstance().syncPerInfo(SetRealNameActivity.this, perInfoSyncBean);
                                    hideLoading();
                                    // Clears the static session fields in NetConfig and the stored
                                    // username and token. Preference keys prefixed with the mobile
                                    // number are reset for this user only.
                                    NetConfig.pinCode = "";
                                    NetConfig.phone = "";
                                    NetConfig.sessionId = "";
                                    NetConfig.exemptPin = "";
                                    NetConfig.deviceId = "";
                                    NetConfig.exemptPinKey = "";
                                    NetConfig.debugMode = false;
                                    PrefsUtil.putString2(SetRealNameActivity.this, "gmcusername", "");
                                    PrefsUtil.putString2(SetRealNameActivity.this, personMobile + "gmcusernameclientNum", "2");
                                    PrefsUtil.putString2(SetRealNameActivity.this, "gmctoken", "");
                                    PrefsUtil.putString2(SetRealNameActivity.this, personMobile + "1001", "");

                                    closeActivity(AccountManagementActivity.class);
                                    closeActivity(SubscriberAgreementActivity.class);
                                    startActivity(new Intent(SetRealNameActivity.this, ResultsActivity.class));
                                    finish();
                                }
                            });
                        }
                    });
                } else {
                    // Same cleanup and navigation as the callback above, but with no key deletion
                    // and no information sync.
                    NetConfig.pinCode = "";
                    NetConfig.phone = "";
                    NetConfig.sessionId = "";
                    NetConfig.exemptPin = "";
                    NetConfig.deviceId = "";
                    NetConfig.exemptPinKey = "";
                    NetConfig.debugMode = false;
                    PrefsUtil.putString2(SetRealNameActivity.this, "gmcusername", "");
                    PrefsUtil.putString2(SetRealNameActivity.this, personMobile + "gmcusernameclientNum", "2");
                    PrefsUtil.putString2(SetRealNameActivity.this, "gmctoken", "");
                    PrefsUtil.putString2(SetRealNameActivity.this, personMobile + "1001", "");

                    closeActivity(AccountManagementActivity.class);
                    closeActivity(SubscriberAgreementActivity.class);
                    startActivity(new Intent(SetRealNameActivity.this, ResultsActivity.class));
                    finish();

                }
            } else {
                showMessage(SetRealNameActivity.this, result.getResultMessage(), false);
            }
        }
    }

    @Override
    public void setPresenter(RealNameContract.Presenter presenter) {
        // The loading indicator is shown for every request and is hidden at the start of
        // showResult.
        showLoading(SetRealNameActivity.this);

        // Operations 44 and 54 use the request call without a secret. All others, such as 41 and
        // 42, get appSecret Base64-decoded and turned into a String with the platform default
        // charset.
        if (operationType == 44 || operationType == 54) {
            presenter.request(operationType, SetRealNameActivity.this, realNameBean);

        } else {
            //添加业务逻辑处理
            presenter.request(operationType, SetRealNameActivity.this, realNameBean, new String(Base64.decode(appSecret, Base64.NO_WRAP)));
        }
        // The same presenter instance is reused for every operation, so these registration calls
        // run again on each request, after the request itself.
        addPresenter(presenter);
        //将视图层对象传入Presenter中
        presenter.attachView(SetRealNameActivity.this);
    }

    /**
     * Gives the presenter this activity as its Context.
     */
    @Override
    public Context getContext2() {
        return SetRealNameActivity.this;
    }


}
