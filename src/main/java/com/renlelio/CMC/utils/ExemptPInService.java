/*
 * Runs an Android foreground service that keeps a TLS WebSocket open to NetConfig.socketUrl plus
 * the login name. It receives encrypted signing requests, decrypts them through SafeBoxManager,
 * signs them with the stored PIN, encrypts a JSON reply and sends it back over the socket. Worker
 * callbacks post integer-coded messages to a Handler, and that Handler does the socket sends and
 * the final stop or popup. A heartbeat thread sends "heartBeat_" plus NetConfig.heartbeatId every
 * three seconds and ends the session when debugMode goes off, the close time passes or the PIN is
 * cleared. onStartCommand must set loginName, timeLength and closeTime before init and the
 * heartbeat run. Static NetConfig flags and the fields stateFlag and popupMessage are shared by
 * all of these paths.
 */
package com.renlelio.CMC.utils;

import app.util.Logger2;
import app.util.common.StringUtils;
import app.net.tls.NetConfig;
import app.net.tls.SslFactory;
import app.cert.safebox.SafeBoxManager;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.Main3Activity;
import com.renlelio.CMC.utils.bean.ExemptPInPushBean;
import com.renlelio.CMC.utils.bean.ExemptPInSignBean;
import com.renlelio.CMC.utils.bean.ExemptPinCallBack;
import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.interfaces.ResultCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okio.ByteString;

/**
 * Holds notification id 2 while running, and returns START_STICKY so the system may restart it
 * with a null intent, which onStartCommand treats as a stop.
 */
public  class ExemptPInService extends Service {
    private final String TAG="ExemptPInService";
    private LocationManager locationManager;
    private AlarmManager alarmManager,secondAlarmManager;
    private PendingIntent pendingIntent;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * These three start as empty strings, and onDestroy treats any of them still empty as a reason
     * for a full stop.
     */
    private String loginName = "";
    private String timeLength = "";
    private String closeTime = "";
    /**
     * Text passed to Main3Activity when the session ends; if it is empty, the service stops
     * without opening anything.
     */
    private String popupMessage = "";
    /**
     * Takes the values "", "-1" and "-2". The first close event on "" sets popupMessage and "-1",
     * and any later one sets "-2". startMainActivity turns "-1" into "-2" and returns at once on
     * "-2", so the notice is shown at most once.
     */
    private String stateFlag = "";
    /**
     * Both notifications name this channel, which is created on Android O and above before the
     * first notify.
     */
    private String channelId = "serviceid";
    private String channelName = "Sign";
    private OkHttpClient httpClient;
    private String baseUrl;
    private WebSocket webSocket;
    /**
     * Holds the most recently parsed request; the one-argument sendSignResult and encrypt
     * overloads read it.
     */
    private ExemptPInSignBean signBean;
    private NotificationManager notificationManager;
    /**
     * onStartCommand starts a new heartbeat only when this is null or TERMINATED.
     */
    private Thread heartbeatThread;
    private AlertDialog alertDialog;
    /**
     * Creates a silent, low-importance channel on O and above, then promotes the service with
     * notification id 2, which the heartbeat loop re-posts on every pass.
     */
    private void createChannelAndStartForeground() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 准备NotificationChannel的所有数据
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        startForeground(2, buildNotification());
    }
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Copied once so that the null check and the send use the same socket even if shutdown
            // on another thread nulls the field in between.
            WebSocket socket = webSocket;
            if (msg.what == 1) {
                String msgError = (String) msg.obj;
                Logger2.error(TAG, "解密结束：对称解密失败" + msgError + "   ");
                StringUtils.markSendTime();
                // The log records whether OkHttp queued the text; the result is false when the
                // socket is null, closing or closed.
                Logger2.error(TAG, "解密结束：对称解密失败" + "   " + (socket != null && socket.send(msgError)));
            } else if (msg.what == 2) {
                CCITResultVo vaultResultVo = (CCITResultVo) msg.obj;
                // Code 2 reports against signBean, which is the latest request and not necessarily
                // the one that produced this result.
                sendSignResult(vaultResultVo);
            } else if (msg.what == 3) {
                String msgError = (String) msg.obj;
                Logger2.error(TAG, "加密失败：" + msgError);
                StringUtils.markSendTime();
                Logger2.error(TAG, "加密失败：" + (socket != null && socket.send(msgError)));
            } else if (msg.what == 4) {
                String vaultResultVo = (String) msg.obj;
                Logger2.error(TAG, "成功：" + vaultResultVo);
                Logger2.error(TAG, "成功：" + (socket != null && socket.send(vaultResultVo)));
            } else if (msg.what == 5) {
                String msgError = (String) msg.obj;
                Logger2.error(TAG, "签名失败，加密成功：" + msgError);
                StringUtils.markSendTime();
                Logger2.error(TAG, "签名失败，加密成功：" + (socket != null && socket.send(msgError)));
            } else if (msg.what==6){
                // Cleared so that a later onStartCommand sees null and creates a new heartbeat
                // thread.
                heartbeatThread=null;
                Logger2.error(TAG,"thread==null");
                // Code 6 always comes from the heartbeat thread or the message listener after they
                // have cleared debugMode. shutdown then posts code 10, which lands in the else
                // branch below.
                shutdown(1000, "jieshu");
            } else {
                Logger2.error(TAG,"弹窗"+popupMessage);
                // Every shutdown posts code 10 and ends up here, so each shutdown clears the PIN
                // and then either opens Main3Activity with the pending notice or stops the
                // service.
                NetConfig.exemptPin = "";
                if (!popupMessage.equals("")) {
                    startMainActivity(popupMessage);
                } else {
                    stopSelf();
                }
            }
        }
    };

    public ExemptPInService() {
    }
    /**
     * Handles one request. It decrypts the text with loginName as both login and scene and parses
     * the JSON into ExemptPInSignBean. It signs inData with NetConfig.exemptPin, builds a reply
     * holding the request key and the signature, encrypts it and posts the result to the handler.
     * A parse or decrypt error posts code 1, a signing error goes through sendSignResult and an
     * encrypt error posts code 3.
     */
    private void decryptAndSign(@NonNull final WebSocket webSocket, @NonNull final String text) {
        // Used only to log the elapsed milliseconds once encryption finishes.
        final double startTime = System.currentTimeMillis();
        decrypt(text, loginName, new ExemptPinCallBack() {
            @Override
            public void onResult(String errorCode, String msgError, String json) {
                Logger2.error(TAG, "解密结束：" + errorCode + "   " + json);
                if (errorCode.equals("0")) { //错误码 解密成功：errorCode == 0
                    Logger2.error(TAG, "开始签名：");
                    final ExemptPInSignBean bean;
                    try {
                        bean = new Gson().fromJson(json, ExemptPInSignBean.class);//创建Gson对象
                    } catch (Exception e) {
                        //处理与签名相关的业务逻辑-(注意转json有可能会失败，需判断是否转换成功)
                        Message message = new Message();
                        message.what = 1;
                        // The peer receives the literal "-1_JSON" when the decrypted text cannot
                        // be parsed.
                        message.obj = "-1_JSON";
                        handler.sendMessage(message);
                        return;

                    }
                    signBean = bean;
                    Logger2.error(TAG, "开始签名：转json" + (bean != null ? bean.toString() : "456"));
                    // The parsed request is kept in a local so that this reply uses its own key
                    // and container; the field only holds the latest request.
                    SafeBoxManager.getInstance().signWithPin(ExemptPInService.this, bean.getAlgorithmType(), loginName,
                            bean.getContainerName(), bean.getInData(), NetConfig.exemptPin,
                            new ResultCallBack() {
                                @Override
                                public void onResult(final CCITResultVo result) {
                                    //处理与签名相关的业务逻辑
                                    Logger2.error(TAG, "签名结束：");
                                    // A zero code means the data was signed; any other code is
                                    // sent back through the failure body built in sendSignResult.
                                    if (result.getResultCode() == 0) {
                                        Logger2.error(TAG, "开始加密：");
                                        final ExemptPInPushBean exemptPinPushBean = new ExemptPInPushBean();
                                        ExemptPInPushBean.BodyPushBean bodyPushBean = new ExemptPInPushBean.BodyPushBean();
                                        exemptPinPushBean.setAppHandleStatus(result.getResultCode() + "");
                                        exemptPinPushBean.setAppHandleMessage("getSigna:" + result.getResultMsg());
                                        bodyPushBean.setKey(bean.getKey());
                                        bodyPushBean.setSignData(result.getOutData());
                                        exemptPinPushBean.setBody(bodyPushBean);
                                       // The failure path in sendSignResult uses a plain Gson, so
                                       // the success and failure bodies differ in whitespace and
                                       // escaping.
                                       String sign = new GsonBuilder().
                                                setPrettyPrinting().     // 格式化
                                                disableHtmlEscaping().    // 关闭HTML转义，如=
                                                create().toJson(exemptPinPushBean);
                                        Logger2.error(TAG, "开始签名：11111" + sign);
                                        encrypt(sign, bean, new ExemptPinCallBack() {
                                            @Override
                                            public void onResult(String errorCode, String msgError, String mSignStr) {
                                                Logger2.error(TAG, "加密结束：" + errorCode + "  " + mSignStr + "时间" + ((System.currentTimeMillis() - startTime)));
                                                if (errorCode.equals("0")) { //错误码 加密成功：errorCode == 0
                                                    //处理与签名相关的业务逻辑
                                                    Message message = new Message();
                                                    message.what = 4;
                                                    // The encrypted reply text is sent unchanged in the
                                                    // code 4 branch.
                                                    message.obj = mSignStr;
                                                    handler.sendMessage(message);
                                                } else {
                                                    Message message = new Message();
                                                    message.what = 3;
                                                    // An encrypt failure is sent to the peer as the bare
                                                    // text "-2".
                                                    message.obj = "-2";
                                                    handler.sendMessage(message);

                                                }
                                            }
                                        });

                                    } else {
                                        // bean is passed in so that the failure reply carries this
                                        // request's key even if a newer message has already
                                        // replaced signBean.
                                        sendSignResult(result, bean);
                                    }

                                }
                            });

                } else {
                    Message message = new Message();
                    message.what = 1;
                    // The reply is "-1_Decrypt_" followed by the SafeBox result code; for example,
                    // code 5 gives "-1_Decrypt_5".
                    message.obj = "-1_Decrypt_" + errorCode;
                    handler.sendMessage(message);
                }
            }
        });
    }
    /**
     * Called from the heartbeat thread when a heartbeat send returns false. It clears the PIN,
     * interrupts the heartbeat thread and calls onDestroy directly; onDestroy closes the socket
     * and posts code 10. No new socket is opened here.
     */
    private void closeAndReConnect() {
        Logger2.info(TAG,"closeAndReConnect开始");
        NetConfig.exemptPin = "";
        // debugMode is cleared before onDestroy is called, so onDestroy always takes its stop
        // branch and shuts the socket down.
        NetConfig.debugMode = false;
        if (heartbeatThread == null) {
            Logger2.info(TAG,"创建线程");
        } else {
            // Called from the heartbeat thread itself, this only sets the interrupt flag. Back in
            // the loop, the next Thread.sleep throws InterruptedException at once and the loop
            // breaks.
            heartbeatThread.interrupt();
            if (heartbeatThread.isInterrupted()) {
            }
        }
        onDestroy();
    }
    private Notification buildNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.log)
                .setContentText("免PIN");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        return builder.build();
    }
    private Notification buildCloseNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.log)
                .setContentText("免PIN关闭");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        return builder.build();
    }
    /**
     * Runs from the handler's final branch. With stateFlag "-2" it returns without opening the
     * activity; with "-1" it sets "-2" first so that any later call returns.
     */
    private void startMainActivity(String value) {
        Logger2.info(TAG,"valuetype"+stateFlag);
            if (stateFlag.equals("-2")) {
                return;
            } else if (stateFlag.equals("-1")) {
                stateFlag = "-2";
            }
        try {

            Intent mainIntent = new Intent(ExemptPInService.this, Main3Activity.class);
            // NEW_TASK is required when an Activity is started from a Service context.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.putExtra("value", value);
            startActivity(mainIntent);
            // The service stops right after handing the notice to the activity; if the launch
            // throws, the catch clears the PIN and stops anyway.
            stopSelf();
        } catch (Exception e) {
            Logger2.error(TAG,"弹窗"+e.getMessage());
            NetConfig.exemptPin = "";
            stopSelf();

        }

    }
    /**
     * Needs loginName from onStartCommand. It builds a new OkHttpClient on each call and closes
     * any previous socket with code 1000 before opening a new one. Callbacks from the old socket
     * then fail the listener's identity check and are ignored.
     */
    public void init() {
        Logger2.info(TAG,"init" + loginName);
        baseUrl = NetConfig.socketUrl + loginName;
        WebSocketListener wsl;
        StringUtils.markSendTime();
        SSLSocketFactory sslSocketFactory = SslFactory.getDefault().createTlsSocketFactory();
        try {
            // Sets 5-second connect, read and write timeouts. With a 10-second ping interval,
            // OkHttp fails the socket if a pong is late, and that failure reaches onFailure.
            httpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).pingInterval(10, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory).build();
        } catch (Exception e) {
            Logger2.info("测试","头要炸了" + e.getMessage());
            // If the client cannot be built, shutdown posts code 10, which ends in the stop or
            // popup branch.
            shutdown(1000, "jieshu");
            stopSelf();
            return;
        }
        if (webSocket != null) {
            webSocket.close(1000, "jieshu");
        }
        Request request = new Request.Builder().url(baseUrl).build();
        wsl = new ExemptPInService.ExemptPInSocketListener();
        webSocket = httpClient.newWebSocket(request, wsl);
    }
    /**
     * Returns true only when a socket object exists and debugMode is on; it does not check the
     * connection itself.
     */
    public boolean isConnected() {
        if (webSocket != null) {
            return NetConfig.debugMode;
        }
        return false;
    }
    //服务存活监测线程
    public void startHeartbeatThread() {
        // Overwrites the field; callers only reach this when the old thread is null or TERMINATED.
        heartbeatThread = null;
        heartbeatThread = new Thread() {
            @Override
            public void run() {
                super.run();
                //时间单位为秒 1小时转换成秒
                int totalSeconds = Integer.parseInt(timeLength) * 60 * 60;
                // Each pass adds 3 to i and sleeps 3 seconds, so i tracks elapsed seconds. For
                // 7200 the loop makes 2401 passes (i = 0, 3, …, 7200). When the count runs out,
                // the thread simply ends without posting code 6.
                for (int i = 0; i <= totalSeconds; ) {
                    Logger2.info(TAG,totalSeconds + "时1111111" + "时间" + i);
                    if (isInterrupted()) {
                        Logger2.info(TAG,"isInterrupted循环停止");
                        break;
                    }
                    i += 3;
                    //开启标志变量为false时 停止服务
                    if (!NetConfig.debugMode) {
                        Logger2.info(TAG,totalSeconds + "时间" + i + "关闭");
                        Message message = new Message();
                        message.what = 6;
                        // debugMode is already false here. Clearing the PIN and heartbeatId as
                        // well makes onDestroy take its stop branch.
                        NetConfig.debugMode = false;
                        NetConfig.exemptPin = "";
                        NetConfig.heartbeatId="";
                        handler.sendMessage(message);
                        break;
                    }

                    // Going by how the result is used, false is treated as the close time having
                    // been reached.
                    final boolean needClose = StringUtils.isBeforeTime(closeTime);
                    if (!needClose) {
                        if(stateFlag.equals("")){
                            popupMessage="免PIN设置时间到期，如您需要请重新开启";
                            stateFlag = "-1";
                        }else {
                            stateFlag = "-2";
                        }
                        Logger2.info(TAG,totalSeconds + "时间" + i + "关闭111111111" + needClose);
                        Message message = new Message();
                        message.what = 6;
                        NetConfig.debugMode = false;
                        // Unlike the debugMode branch above, this one also clears the saved login,
                        // length and close-time settings in NetConfig.
                        NetConfig.savedLoginName = "";
                        NetConfig.savedTimeLength = "";
                        NetConfig.savedCloseTime = "";
                        handler.sendMessage(message);
                        break;
                    }
                    // An empty PIN, as left by closeAndReConnect or by the handler's final branch,
                    // ends the loop in the same way.
                    if(NetConfig.exemptPin.equalsIgnoreCase("")){
                        Logger2.info(TAG,"userpin == null");
                        Message message = new Message();
                        message.what = 6;
                        NetConfig.debugMode = false;
                        NetConfig.savedLoginName = "";
                        NetConfig.savedTimeLength = "";
                        NetConfig.savedCloseTime = "";
                        handler.sendMessage(message);
                        break;
                    }
                    WebSocket socket = webSocket;
                    if (socket != null) {
                        StringUtils.markSendTime();
                        // A false return means OkHttp would not queue the frame, so the loop
                        // treats the connection as lost.
                        boolean clone = socket.send("heartBeat_" + NetConfig.heartbeatId);
                        Logger2.info(TAG,"cloneheartBeat" + clone);
                        if (!clone) {
                            Logger2.info(TAG,"断线重连");
                            closeAndReConnect();
                        }
                    } else {
                        Logger2.info(TAG,"clonemWebSocket == null");
                    }
                    if (notificationManager != null) {
                        Logger2.info(TAG,"notificationManager ");
                        // Re-posting id 2 keeps the foreground notice present; this stops once
                        // shutdown sets notificationManager to null.
                        notificationManager.notify(2, buildNotification());
                    }
                    try {
                        Logger2.info(TAG,totalSeconds + "时间" + i + "关闭2222222222" + null);
                        // The 3000 ms sleep matches the step of 3 added to i on each pass.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logger2.info(TAG,totalSeconds + "时间" + i + "关闭222222" + e.getMessage());
                        // An interrupt during the sleep, for example from onDestroy or
                        // closeAndReConnect, lands here, and the break ends the loop.
                        break;
                    }
                }
            }
        };
        heartbeatThread.start();
    }
//初始化
    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground status is set as soon as the service is created, before any start command is
        // handled.
        createChannelAndStartForeground();
    }
//销毁服务
    @Override
    public void onDestroy() {
        // Runs both when the system destroys the service and when closeAndReConnect calls it. A
        // live heartbeat thread is interrupted, a NEW one is left alone and a TERMINATED one is
        // dropped.
        if (heartbeatThread != null) {
            Thread.State state = heartbeatThread.getState();
            if (state == Thread.State.NEW) {

            } else if (state == Thread.State.TERMINATED) {
                heartbeatThread = null;
            } else {
                Logger2.info(TAG,"" + state.name());
                heartbeatThread.interrupt();
                if (heartbeatThread.isInterrupted()) {
                }
            }
        }
        // Any missing session value or debugMode off leads to a full stop: the flags are reset,
        // the socket is closed and code 10 is posted. Only when all values are present and the
        // close time has not passed does it skip shutdown and super.onDestroy and leave the socket
        // open.
        if (NetConfig.exemptPin.equals("") || !NetConfig.debugMode || loginName.equals("") || timeLength.equals("") || closeTime.equals("")) {
            Logger2.info(TAG,"服务停止" + NetConfig.debugMode + loginName + timeLength + closeTime);
            NetConfig.debugMode = false;
            NetConfig.exemptPin = "";
            NetConfig.heartbeatId="";
            shutdown(1000, "jieshu");
            super.onDestroy();

        } else {
            //判断时间是否到
            if (!StringUtils.isBeforeTime(closeTime)) {
                // The close time has been reached, so this is the same full stop as in the branch
                // above.
                Logger2.info(TAG,"服务停止1" + NetConfig.debugMode + loginName + timeLength + closeTime);
                NetConfig.debugMode = false;
                NetConfig.exemptPin = "";
                NetConfig.heartbeatId="";
                shutdown(1000, "jieshu");
                super.onDestroy();

            } else {
                Logger2.info(TAG,"销毁");
            }
        }
    }
    @Override
    @SuppressLint({"InvalidWakeLockTag", "MissingPermission"})
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a START_STICKY service; with no session
        // values, it only shuts down and posts code 10.
        if (intent == null) {
            shutdown(1000, "jieshu");
            return super.onStartCommand(intent, flags, startId);
        }
        // 处理一些业务逻辑
        loginName = intent.getStringExtra("loginname");
        timeLength = intent.getStringExtra("timeleng");
        closeTime = intent.getStringExtra("closetime");
        // A login name of "1" is a stop request: the service shuts down instead of opening a
        // session.
        if (loginName.equals("1")) {
            shutdown(1000, "jieshu");
        } else {
            // Set before init so that the heartbeat loop and the message listener see an active
            // session from the start.
            NetConfig.debugMode = true;
            // Every start command opens a new socket and closes the previous one.
            init();
            if (heartbeatThread == null) {
                Logger2.info(TAG,"创建线程");
                startHeartbeatThread();
            } else {
                Logger2.info(TAG,"创建线程1");
                Thread.State state = heartbeatThread.getState();
                // A NEW or still-running thread is kept, so repeated start commands share one
                // heartbeat loop.
                if (state == Thread.State.NEW) {
                } else if (state == Thread.State.TERMINATED) {
                    startHeartbeatThread();
                }
            }
        }
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    //发送签名结果
    public void sendSignResult(CCITResultVo vaultResultVo) {
        // Takes the key and container from signBean, so a request must have been parsed before
        // this runs.
        sendSignResult(vaultResultVo, signBean);
    }
    /**
     * The encrypted failure body is sent through code 5; an encrypt error sends "-2" through code
     * 3, as on the success path.
     */
    private void sendSignResult(CCITResultVo vaultResultVo, ExemptPInSignBean bean) {
        final ExemptPInPushBean exemptPinPushBean = new ExemptPInPushBean();
        ExemptPInPushBean.BodyPushBean bodyPushBean = new ExemptPInPushBean.BodyPushBean();
        exemptPinPushBean.setAppHandleStatus(vaultResultVo.getResultCode() + "");
        // The prefix here has no colon, unlike the success path; a result message "err" gives
        // "getSignaerr".
        exemptPinPushBean.setAppHandleMessage("getSigna" + vaultResultVo.getResultMsg());
        // This builds the failure body: the status and message from the signing result, the key
        // from the request bean, and no sign data. It is then encrypted the same way as a success body.
        bodyPushBean.setKey(bean.getKey());
        exemptPinPushBean.setBody(bodyPushBean);

        // A default Gson is used here, so the output is compact and HTML-escaped.
        Gson gson = new Gson();
        String sign = gson.toJson(exemptPinPushBean);

        encrypt(sign, bean, new ExemptPinCallBack() {
            @Override
            public void onResult(String errorCode, String msgError, String mSignStr) {
                if (errorCode.equals("0")) { //错误码 加密成功：errorCode == 0
                    //处理与签名相关的业务逻辑
                    Message message = new Message();
                    message.what = 5;
                    message.obj = mSignStr;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = "-2";
                    handler.sendMessage(message);
                }
            }
        });
    }
//销毁服务通道
    public void shutdown(int code, String reason) {
        // Closes and drops the socket, posts a close notice on id 1 and cancels it at once, and
        // drops notificationManager so the heartbeat stops re-posting id 2. If a heartbeat thread
        // exists it also turns debugMode off, so that loop posts code 6 on its next pass. Code 10
        // is always posted at the end, even when nothing was open.
        try {
            if (webSocket != null) {
                webSocket.close(code, reason);
                // With the field null, a later onClosed or onFailure from this same socket passes
                // the identity check and runs its notice handling and another shutdown.
                webSocket = null;
            }

            if (notificationManager != null) {
                Logger2.info(TAG,"notificationManage456456r == null");
                // The close notice on id 1 is posted and then cancelled straight away.
                notificationManager.notify(1, buildCloseNotification());
                //在取消，消除通知
                notificationManager.cancel(1);
                notificationManager = null;
            }
            if (heartbeatThread != null) {
                Logger2.info(TAG,"notificationManage456456r7dsadasdasd == null");
                NetConfig.debugMode = false;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = new Message();
        message.what = 10;
        handler.sendMessage(message);
    }
//取消通道
    public void cancelWebSocket() {
        // Unlike shutdown, cancel drops the connection at once without a close handshake, and no
        // handler message is posted.
        try {
            if (webSocket != null) {
                webSocket.cancel();
                webSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //解密
    public void decrypt(String mSignStr, String userScene, final ExemptPinCallBack callback) {
        // The key text is the bytes from StringUtils.toByteArray(NetConfig.exemptPinKey) read as a
        // String in the default charset. On success the callback gets "0", the message and the
        // output bytes as a String; on failure it gets the code, the message and an empty string.
        SafeBoxManager.getInstance().decrypt(ExemptPInService.this, loginName, userScene, mSignStr, new String(StringUtils.toByteArray(NetConfig.exemptPinKey)), new ResultCallBack() {
            @Override
            public void onResult(CCITResultVo result) {
                if (result.getResultCode() == 0) {
                    callback.onResult(result.getResultCode() + "", result.getResultMsg(), new String(result.getOutByteData()));
                } else {
                    callback.onResult(result.getResultCode() + "", result.getResultMsg(),  "");
                }
            }
        });
    }
    //加密
    public void encrypt(String mSignStr, final ExemptPinCallBack callback) {
        // Uses signBean, so a request must have been parsed first.
        encrypt(mSignStr, signBean, callback);
    }
    private void encrypt(String mSignStr, ExemptPInSignBean bean, final ExemptPinCallBack callback) {
        // If bean has no container name, loginName is used. bean must not be null when
        // this runs.
        String containerName = bean.getContainerName() != null ? bean.getContainerName() : loginName;
        // Result code 0 passes getOutData on as the encrypted text; any other code passes an empty
        // string, so callers must check the code.
        SafeBoxManager.getInstance().encrypt(ExemptPInService.this, loginName, containerName, mSignStr, new String(StringUtils.toByteArray(NetConfig.exemptPinKey)), new ResultCallBack() {
            @Override
            public void onResult(CCITResultVo result) {
                if (result.getResultCode() == 0) {
                    callback.onResult(result.getResultCode() + "", result.getResultMsg(), result.getOutData());
                } else {
                    callback.onResult(result.getResultCode() + "", result.getResultMsg(), "");
                }
            }
        });
    }
//socket收发消息处理
    public class ExemptPInSocketListener extends WebSocketListener {
        /**
         * The listener's callbacks run on OkHttp's threads. A callback whose socket is not the
         * current one is ignored, so the replacement in init does not end the new session.
         */
        @Override
        public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            Logger2.info(TAG,"onClosed" + code);
            if (ExemptPInService.this.webSocket != null && ExemptPInService.this.webSocket != webSocket) {
                return;
            }

                // The "disconnected" notice is set only if no notice is pending yet; otherwise
                // stateFlag becomes "-2" and no notice will show.
                if (stateFlag.equals("")){
                    popupMessage = "免PIN设置断开，如您需要请重新开启";
                    stateFlag = "-1";

                }else {
                    stateFlag = "-2";
                }
                Logger2.info(TAG,"onClosing77777777" + "onClosed" + popupMessage);
            // shutdown posts code 10, so the handler then opens the notice or stops the service.
            shutdown(1000, "jieshu");
            super.onClosed(webSocket, code, reason);
        }

        @Override
        public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            Logger2.info(TAG,"onClosing77777777" + code);
            super.onClosing(webSocket, code, reason);
        }

        @Override
        public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
            Logger2.info(TAG,"onFailure" + t.getMessage());
            // Covers handshake errors, I/O errors and missed pongs. It follows the same steps as
            // onClosed but does not call super.
            if (ExemptPInService.this.webSocket != null && ExemptPInService.this.webSocket != webSocket) {
                return;
            }

                    if (stateFlag.equals("")){
                        popupMessage = "免PIN设置断开，如您需要请重新开启";
                        stateFlag = "-1";

                    }else {
                        stateFlag = "-2";
                    }
            shutdown(1000, "jieshu");
        }
        @NonNull
        @Override
        public Object clone() throws CloneNotSupportedException {
            Logger2.info(TAG,"clone7777777");
            return super.clone();
        }
        @Override
        public void onMessage(@NonNull final WebSocket webSocket, @NonNull final String text) {
            super.onMessage(webSocket, text);
            StringUtils.markReceiveTime();
            //服务端传输过来的数据在这里接收
            Logger2.error(TAG, "客户端收到消息:" + "finish" + text);
            // Once debugMode is off, any incoming text closes the socket instead of being
            // processed.
            if (!NetConfig.debugMode) {
                Logger2.error(TAG, "客户端收到消息:" + "finish");
                shutdown(1000, "jieshu");
                return;
            }
            NetConfig.debugMode = true;
            Logger2.error(TAG, "客户端收到消息:" + text);
            try{
                // For text such as "_", split returns an empty array and str[0] throws. The catch
                // logs the error and the text goes on to decryptAndSign.
                String[] str=text.split("_");
                if (str[0].equalsIgnoreCase("0")){
                    return;
                }else if (str[0].equalsIgnoreCase("1")){
                    //判断时间是否到
                    final boolean needClose = StringUtils.isBeforeTime(closeTime);
                    // The close time has been reached: debugMode is turned off, the saved settings
                    // are cleared and code 6 is posted.
                    if (!needClose) {
                        if(stateFlag.equals("")){
                            popupMessage="免PIN设置出现异常，如您需要请重新开启";
                            stateFlag = "-1";

                        }else
                            {
                            stateFlag = "-2";
                            }

                        NetConfig.debugMode = false;
                        Message message = new Message();
                        message.what = 6;
                        NetConfig.savedLoginName = "";
                        NetConfig.savedTimeLength = "";
                        NetConfig.savedCloseTime = "";
                        handler.sendMessage(message);
                    }
                    return;
                }

            }catch (Exception e){
                Logger2.error(TAG, "切割失败");
            }
            Logger2.error(TAG, "开始解密");
            //处理一些业务逻辑
            decryptAndSign(webSocket, text);
        }

        @Override
        public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
            // Binary frames are only logged as Base64; they set debugMode but are otherwise not
            // handled.
            Logger2.info(TAG,"onMessage" + bytes.base64());
            NetConfig.debugMode = true;
            super.onMessage(webSocket, bytes);
        }

        @Override
        public  void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
            super.onOpen(webSocket, response);
            // Marks the session active once the handshake succeeds.
            NetConfig.debugMode = true;
            Logger2.error(TAG, "连接成功！");
        }
    }
}
