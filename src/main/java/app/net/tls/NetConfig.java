/*
 * Holds the app's addresses and shared session state as static fields, set once when the class is
 * initialized. The static block loads the properties resource first, because the address and seal
 * fields below call setting() in textual order and would otherwise see an empty table. The address
 * strings are derived from host and port at that moment. The session fields, error codes and
 * messages are plain mutable statics that other classes read and assign directly.
 */
package app.net.tls;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The app's server addresses, session state and the SDK result codes that the screens compare
 * with. The addresses come from the settings file netconfig.properties beside this class; a
 * system property "netconfig.&lt;key&gt;" overrides a setting.
 */
public class NetConfig {

    private static final Properties SETTINGS = new Properties();

    static {
        // The relative name resolves inside this class's package; when the resource is absent,
        // every setting falls back to "".
        try (InputStream in = NetConfig.class.getResourceAsStream("netconfig.properties")) {
            if (in != null) {
                SETTINGS.load(in);
            }
        } catch (IOException e) {
            // A read error is only printed, and initialization goes on with whatever was loaded.
            e.printStackTrace();
        }
    }

    private static String setting(String key) {
        // A system property wins over the file, and the file wins over the empty default.
        return System.getProperty("netconfig." + key, SETTINGS.getProperty(key, ""));
    }

    // 服务器地址
    public static String serverHost = setting("server.host");
    /**
     * A missing or non-numeric port makes parseInt throw NumberFormatException, which fails the
     * class's initialization.
     */
    public static int portSocket = Integer.parseInt(setting("server.port"));
    public static String serverUrlBackup = "http://" + serverHost + ":" + portSocket;
    public static String baseUrl = serverUrlBackup;
    public static String serverUrl = serverUrlBackup;
    public static String serverUrlMain = serverUrlBackup;
    public static String socketUrl = "ws://" + serverHost + ":" + portSocket + "/websocket/";
    // 实名认证服务地址，由服务器配置下发
    public static String realNameUrl = serverUrlBackup;

    // 签章服务
    public static String appName = setting("seal.appName");
    public static String appSecret = setting("seal.appSecret");
    public static String tokenKey = setting("seal.tokenKey");
    public static String sealUser = setting("seal.user");

    // 会话状态
    public static String token = "";
    public static String clientNum = "";
    public static String userUid = "";
    public static String exemptPinKey = "";
    public static String pinCode = "";
    public static String phone = "";
    public static String exemptPin = "";
    public static String sessionId = "";
    public static String deviceId = "";
    public static String realNameDone = "";
    /**
     * QueryResultDialogListener sets this to "refresh", the same text as refreshMode.
     */
    public static String serial = "";
    public static String uuid = "";
    public static String heartbeatId = "";
    public static String savedLoginName = "";
    public static String savedCloseTime = "";
    public static String savedTimeLength = "";
    public static boolean initialized = false;
    public static boolean connecting = false;
    public static boolean debugMode = false;
    public static boolean isclicked = false;
    public static boolean loggedIn = false;
    public static int retryCount = 0;
    public static List<String> errorList = new ArrayList<>();

    // 签名日志的加载方式
    public static String refreshMode = "refresh";
    public static String loadMoreMode = "loadmore";

    // SDK 返回码：PIN 错误、PIN 锁定、用户取消
    public static int pinErrorCode = 0x0A000024;
    public static int pinLockedCode = 0x0A000025;
    public static int cancelCode = 0x0B000048;
    // SDK 返回码：网络异常
    public static int networkErrorCode = 8005;
    public static int networkExceptionCode = 8009;
    public static int paramAddFailureCode = 8002;
    // SDK 返回码：网络超时
    public static int netTimeoutCode = 8006;
    public static int connectTimeoutCode = 8007;
    public static int requestTimeoutCode = 8008;
    // SDK 返回码：请求失败
    public static int requestParamsErrorCode = 8001;
    public static int responseParamsErrorCode = 8003;

    public static String networkErrorMessage = "网络异常，请检查网络";
    public static String timeoutMessage = "网络超时，请重试";
    public static String requestFailedMessage = "请求失败，请重试";
    public static String pinLockedMessage = "PIN码已锁定";
}
