/*
 * SingletonVpn is one process-wide object that stores server and user settings in the shared
 * `constants` holder, writes them to a config file, and drives login, certificate setup and
 * teardown. InitVpn must return 0 first: it sets up the "Setting" preferences and copies the
 * config assets once. setConnecions then stores the server data. login runs loginPro on a worker
 * thread it joins, rewrites the config, and either applies for a new certificate through
 * safeBoxWithPin or loads the cached one through nativeLib, then loginResult creates the SSL
 * session. certInitAndlogin and certlogin handle the certificate first and call loginPro
 * afterwards in certloginResult. Both paths give the listener 0 on success, -2 if SSL creation
 * fails, and -4 for the internal codes 996 and 997, which also close the channel.
 */
package com.selladex.vpn;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.renlelio.mshield.hsof.entity.CCITResultVo;
import com.renlelio.mshield.hsof.entity.UserInfo;
import com.renlelio.mshield.hsof.sdk.SafeBoxWithPin;
import com.renlelio.mshield.hsof.sdk.impl.SafeBoxWithPinImpl;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;
import com.selladex.vpn.fmUtills.CertDetail;
import com.selladex.vpn.fmUtills.CertReader;
import com.selladex.vpn.fmUtills.ConfigFileWriteToSdcard;
import com.selladex.vpn.fmUtills.SharedPreferencesUtils;
import com.selladex.vpn.fmUtills.constants;
import com.selladex.vpn.fmUtills.fmSockChannel;
import com.selladex.vpn.sjd.sjdInfo;
import com.selladex.vpn.ssl_pro.fmVpnService;
import com.selladex.vpn.ssl_pro.sslCreate;
import com.selladex.vpn.userLogin.login;

import org.slf4j.LoggerFactory;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

// SDK定义为单例对象，对外提供api
public class SingletonVpn {
    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread can
     * never see a reference to a half-built instance.
     */
    private static volatile SingletonVpn vpn =null;
    /**
     * Static but assigned in the constructor, so it stays null until the first getInstance call.
     */
    private static Logger logger;
    /**
     * Captured on the first getInstance call only, because later calls return the existing
     * instance and ignore their argument; setContext is the only way to replace it.
     */
    private Context context;
    /**
     * Written by worker threads and read only after join, which makes the worker's write visible
     * to the reading thread.
     */
    private int loginRet;
    /**
     * Every login result goes through this listener; while it is null, the results are dropped
     * silently.
     */
    private loginDelete mloginDelete = null;

    /**
     * Used inside the worker threads of initCert and certInit to initialize the secure-box SDK and
     * apply for a certificate.
     */
    private SafeBoxWithPin safeBoxWithPin;

    /**
     * Private, so the only way to create the instance is getInstance.
     */
    private SingletonVpn(Context context) {
        this.context = context;

        //创建 SafeBoxWithPinImpl 对象  SKF接口
        safeBoxWithPin = new SafeBoxWithPinImpl(context);

        // The cast only succeeds when SLF4J is bound to Logback; with any other binding this line
        // throws ClassCastException.
        LoggerContext lc = (LoggerContext)LoggerFactory.getILoggerFactory();
        logger = lc.getLogger( this.getClass().getName());
        // Adds the daily appender from LogbackCode, so entries from this class also go to the day
        // log.
        logger.addAppender(LogbackCode.getInstance().getDayLog());
    }

    /**
     * Interrupts the TCP and UDP receive and send threads kept in constants, and only those still
     * alive; each thread has to react to the interrupt to actually end.
     */
    private void stopThread(){
        if (constants.getInstance().getmTCPRevThread() != null && constants.getInstance().getmTCPRevThread().isAlive()){
            constants.getInstance().getmTCPRevThread().interrupt();
        }
        if (constants.getInstance().getmTCPSendThread() != null && constants.getInstance().getmTCPSendThread().isAlive()){
            constants.getInstance().getmTCPSendThread().interrupt();
        } else {
            if (constants.getInstance().getmNoticeDelegate() != null)
                constants.getInstance().getmNoticeDelegate().SSLNotice(5);
        }
        if (constants.getInstance().getmUdpRevThread() != null && constants.getInstance().getmUdpRevThread().isAlive()){
            constants.getInstance().getmUdpRevThread().interrupt();
        }
        if(constants.getInstance().getmUdpSendThread() != null && constants.getInstance().getmUdpSendThread().isAlive()){
            constants.getInstance().getmUdpSendThread().interrupt();
        }
    }

    /**
     * Later calls that need a context read this one: IMEI lookup, package name and the asset copy.
     */
    public void setContext(Context ctx){
        context = ctx;
    }

    public Context getContext() { return context;}

    /**
     * Has to be called before login, because login rejects a null IP with -3. It fixes the
     * server-certificate flag to 1 and the timeout to 5 and returns whether the config file write
     * succeeded.
     */
    public boolean setConnecions(String ip, int tcpPort, int udpPort, String sslSuite, String cyip, int vpnPort) {
        constants.getInstance().setNeedServerCert(1);
        constants.getInstance().setIp(ip);
        constants.getInstance().setCyip(cyip);
        constants.getInstance().setTcpPort(tcpPort);
        constants.getInstance().setUdpPort(udpPort);
        constants.getInstance().setTimeOut(5);
        constants.getInstance().setSslSuite(sslSuite);
        constants.getInstance().setVpnPort(vpnPort);

        // writeConfigVal reads everything back from constants, so all the setters above must run
        // first.
        boolean ok = writeConfigVal();
        return ok;
    }

    /**
     * Passes the mode straight to fmVpnService's static setter.
     */
    public void setNetMode(int mode) {
        fmVpnService.setmode(mode);
    }

    public void setMloginDelete(loginDelete del){
        mloginDelete = del;
    }

    /**
     * The notice path used by certloginResult; it does nothing while no listener is set.
     */
    public void  ILoginNotice(int result) {
        if(mloginDelete != null){
            mloginDelete.LoginNotice(result);
        }
    }

    // 判断是否存在已启用的VPN网络接口
    public static boolean checkVPN() {
        // Scans the interfaces and returns true at the first name containing "tun", "ppp" or
        // "pptp", for example "tun0". `name` holds the name of the most recent interface seen that
        // is up. A SocketException ends the scan with false.
        try {
            Iterator<NetworkInterface> iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            String name = "";
            while (iterator.hasNext()) {
                NetworkInterface networkInterface = iterator.next();
                if (networkInterface.isUp()) {
                    name = networkInterface.getName();
                }
                if (name.contains("tun") || name.contains("ppp") || name.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return false;
    }

    // SDK初始化：检查存储权限，首次运行时拷贝配置文件到外部目录
    public int InitVpn() {
        // Below API 23 no runtime permission exists. API 23 to 29 need WRITE_EXTERNAL_STORAGE, and
        // API 30 and later need all-files access. On -1 the preferences are not set up, so calls
        // that read getSharedPreference, such as getCertCn, need a prior 0 from here.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // This "Setting" store holds the firstLogin flag and the cachedUser name used by the
            // certificate paths.
            constants.getInstance().setSharedPreference(new SharedPreferencesUtils(context, "Setting"));
            copyFileFunction();
            return 0;
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R){
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return -1;
            } else {
                constants.getInstance().setSharedPreference(new SharedPreferencesUtils(context, "Setting"));
                copyFileFunction();
                return 0;
            }
        }else {
            if(!Environment.isExternalStorageManager()){
                return -1;
            } else {
                constants.getInstance().setSharedPreference(new SharedPreferencesUtils(context, "Setting"));
                copyFileFunction();
                return 0;
            }
        }
    }

    //获取单例对象
    public static SingletonVpn getInstance(Context context) {
        // Double-checked locking: the unsynchronized check avoids taking the lock once the
        // instance exists, and the inner check stops two racing threads from both constructing
        // one.
        if (vpn == null) {
            synchronized (SingletonVpn.class) {
                if (vpn == null) {
                    vpn = new SingletonVpn(context);
                }
            }
        }
        return vpn;
    }

    // SDK功能函数-设置log日志级别为5
    public void setDebug() { constants.getInstance().setLoglevel(5);}

    // SDK功能函数-设置SKF对应的appid
    public void setAppid(String appid){
        // When no appid is set, the certificate paths fall back to a fixed default string.
        constants.getInstance().setMappid(appid);
    }

    //设置签名证书的颁发者,与SKF SDK接口配合使用
    public void setCaId(String caId) {
        // When this is null, the certificate application uses "ENTCA" as the issuer id.
        constants.getInstance().setCaId(caId);
    }

    /**
     * Stored in constants so that stopThread, closeVPN and code outside this class can send SSL
     * notices through it.
     */
    public void setNotice(noticeDelegate notice) {
        constants.getInstance().setmNoticeDelegate(notice);
    }

    private int mlogin(String user, String pwd) {
        return -1;
    }

    // VPN登录：登录成功后写入配置并检测证书
    public void login(String name, String pwd, String certname, int ceetType, String certNumber) {
        // The certificate number also becomes the use id that initCert and certInit pass to
        // HSOF_Initialize.
        constants.getInstance().setName(name);
        constants.getInstance().setPwd(pwd);
        constants.getInstance().setCertname(certname);
        constants.getInstance().setCerttype(ceetType);
        constants.getInstance().setCertnumber(certNumber);
        constants.getInstance().setUseId(certNumber);

        // Reset first, so a worker that never sets it, or an interrupted join, leaves -1 and the
        // result is treated as a failure.
        loginRet = -1;
        // Without a server IP from setConnecions, the listener gets -3 and no thread is started.
        if (constants.getInstance().getIp() == null) {
            loginResult(-3);
            return;
        }

        // The join makes login block its caller until loginPro returns, so loginRet is read only
        // after the worker is finished.
        Thread thread = new Thread() {
            @Override
            public void run() {
                loginRet = login.getInstance().loginPro();
            }
        };
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            logger.info(e.toString());
            e.printStackTrace();
        } finally {
            // The finally block also runs after an interrupted join, in which case loginRet still
            // holds whatever the worker had set.
            if (loginRet == 0) {
                boolean ret;

                // Failing to rewrite the config is reported as 996, which loginResult turns into a
                // channel close and -4.
                ret = writeConfigVal();
                if (!ret) {
                    loginResult(996);
                } else {
                    // On success the final notice comes later, from the certificate path through
                    // loginResult.
                    checkCYLoginedUser();
                }
            }
            else {
                loginResult(loginRet);
            }
        }
    }

    /**
     * Example: 997 closes the channel and sends -4 to the listener. 0 starts createSSL on a new
     * thread and sends 0, or -2 when createSSL returns non-zero. Any other code, such as -3, is
     * passed on unchanged.
     */
    public void loginResult(final int result) {
        int logRet = result;
        if (logRet == 996 || logRet == 997) {
            //关闭通道
            fmSockChannel.getInstance().channelClose();
            logRet = -4;
        }

        if (logRet == 0) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    int ret = sslCreate.getInstance().createSSL();

                    if (ret != 0) {
                        if (mloginDelete != null)
                            mloginDelete.LoginNotice(-2);
                        return;
                    }
                    if (mloginDelete != null)
                        mloginDelete.LoginNotice(0);
                }
            };
            thread.start();
        } else {
            if(mloginDelete != null){
                mloginDelete.LoginNotice(logRet);
            }
        }
    }

    /**
     * Uses the same tunnel test as isLogined: workers are stopped and the channel closed only when
     * the tunnel exists, is open and is connected; otherwise the delegate just gets code 5.
     */
    public void closeVPN() {
        if (fmSockChannel.getInstance().getTunnel() != null && fmSockChannel.getInstance().getTunnel().isOpen() && fmSockChannel.getInstance().getTunnel().isConnected()) {
            stopThread();
            fmSockChannel.getInstance().channelClose();
        } else {
            if (constants.getInstance().getmNoticeDelegate() != null)
                constants.getInstance().getmNoticeDelegate().SSLNotice(5);
        }
    }

    // 首次运行时拷贝配置文件
    public void copyFileFunction() {
        // The flag defaults to false, so the copy runs only while the flag is unset, and the flag
        // is set right after the copy call.
        if (!constants.getInstance().getSharedPreference().getBoolean("firstLogin", false)) {
            copeFileFunction();
            constants.getInstance().getSharedPreference().setBoolean("firstLogin", true);
        }
    }

    /**
     * Creates the target directory, then copies the asset folder "sslconfig" to /sdcard/sslconfig,
     * where client.conf and pem/SignCertCY are read later.
     */
    private void copeFileFunction() {
        ConfigFileWriteToSdcard configFileWriteToSdcard = new ConfigFileWriteToSdcard();
        configFileWriteToSdcard.dirMkdir();
        logger.info("拷贝文件夹。");
        configFileWriteToSdcard.copyFilesAssets(context, "sslconfig", "/sdcard/sslconfig");
    }

    /**
     * Builds section, key and value entries from the values in constants, with numbers turned into
     * text (tcpPort 443 becomes "443"), and returns the writer's success flag. The "vpnServerip"
     * key gets the VPN IP and "serverip" gets cyip.
     */
    private boolean writeConfigVal() {
        String cyip = constants.getInstance().getCyip();
        int cytcpPort = constants.getInstance().getTcpPort();
        int cyudpPort = constants.getInstance().getUdpPort();
        int vpnPort = constants.getInstance().getVpnPort();
        int logLevel = constants.getInstance().getLoglevel();
        String ip = constants.getInstance().getIp();
        String mSuites = constants.getInstance().getSslSuite();

        List<ConfigFileWriteToSdcard.ConfigBean> configBeen = new ArrayList<ConfigFileWriteToSdcard.ConfigBean>();

            configBeen.add(new ConfigFileWriteToSdcard.ConfigBean("SERVER", "vpnServerip", ip));
            configBeen.add(new ConfigFileWriteToSdcard.ConfigBean("SERVER", "serverip", cyip));
            configBeen.add(new ConfigFileWriteToSdcard.ConfigBean("SERVER", "serverPort", String.valueOf(cytcpPort)));
            configBeen.add(new ConfigFileWriteToSdcard.ConfigBean("SERVER", "serverPortUDP", String.valueOf(cyudpPort)));
            configBeen.add(new ConfigFileWriteToSdcard.ConfigBean("LOG", "logLevel", String.valueOf(logLevel)));
            configBeen.add(new ConfigFileWriteToSdcard.ConfigBean("SUITES", "cipherSuites", mSuites));
            configBeen.add(new ConfigFileWriteToSdcard.ConfigBean("SERVER", "vpnPort", String.valueOf(vpnPort)));

            ConfigFileWriteToSdcard configFileWriteToSdcard = new ConfigFileWriteToSdcard();
            return configFileWriteToSdcard.writeConfigValue(configBeen);
    }

    /**获取签名证书的CN域
     * @return 证书CN域字符串；签名证书过期或没有有效期时返回-1，证书无效或者遇到其他问题时返回0
     * **/
    public String getCertCn() {
        // "0" is returned for every failure except the expiry cases documented above.
        String retVal = "0";
        // cachedUser is stored only after CertFormSKF succeeds, so without it no certificate has
        // been loaded on this device.
        String cachedUser = constants.getInstance().getSharedPreference().getString("cachedUser");
        if (cachedUser == null || cachedUser.length() == 0)
            return retVal;

        // The native check below needs the IMEI and its length, so a null IMEI ends with "0".
        String imei = new SystemInfoUtil(context).getIMEI();
        if (imei == null)
            return retVal;
        int len = imei.length();
        String pkgname = context.getPackageName();
        int pkglen = pkgname.length();

        String appid = (constants.getInstance().getMappid() != null) ? constants.getInstance().getMappid() : "APP_ID_PLACEHOLDER";
        int appidlen = appid.length();

        int userlen = cachedUser.length();
        // Each string goes in as bytes together with its length; only the return code 1 leads on
        // to reading the certificate file.
        int code = nativeLib.certchk(pkgname.getBytes(),pkglen,imei.getBytes(),len,appid.getBytes(),appidlen,cachedUser.getBytes(),userlen,"test".getBytes(),4,"12345678".getBytes(),8);

        if (code != 1)
            return retVal;
        // The signing certificate file inside the directory that copeFileFunction fills.
        File cyCert = new File("/sdcard/sslconfig/pem/SignCertCY");

        CertReader certReader = new CertReader();
        List<CertDetail> temp = certReader.readCertDetail(new File[]{cyCert});
        if (temp == null || temp.size() == 0){
            logger.info("readCyCertCN: certDetails null");
            return retVal;
        }

        CertDetail certs = temp.get(0);
        String orcSubject = certs.getSubject();
        if (orcSubject == null || orcSubject.length() == 0){
            logger.info("readCyCertCN: subject null");
            return retVal;
        }

        // An empty or missing end date counts as expired and gives "-1", as the Javadoc states.
        if (certs.getNotAfter() == null || certs.getNotAfter().isEmpty()) {
            return "-1";
        }

        // If parsing throws, the exception is only printed, the validity check is skipped, and CN
        // extraction still goes ahead.
        String format = "yyyy-MM-dd hh:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            Date certNotAfter = simpleDateFormat.parse(certs.getNotAfter());
            Date certNotBfore = simpleDateFormat.parse(certs.getNotBefore());
            Date nowDate = new Date();
            // The current time must be strictly after notBefore and strictly before notAfter; a
            // time outside that window gives "-1".
            if(!nowDate.after(certNotBfore) || !nowDate.before(certNotAfter)){
                return "-1";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Removes each line break and the whitespace after it, so a subject split across lines
        // becomes one line before it is split on commas.
        String entities = orcSubject.replaceAll("(\n|\r\n)\\s*", "");
        // Example: "CN=user01,O=Org" splits into "CN=user01" and "O=Org", and the first gives
        // "user01". An element with a leading space, such as " CN=x", does not match, and with no
        // match the result is the empty string.
        String[] names = entities.split(",");
        String commonName = "";
        for (int i = 0; i < names.length; i++){
            if (names[i].startsWith("CN=")){
                if (names[i].length() > 3){
                    commonName = names[i].substring(3);
                    break;
                }
            }
        }

        return commonName;
    }

    /**
     * True only when the tunnel exists, is open and is connected.
     */
    public boolean isLogined() {
        boolean ret = false;
        if (fmSockChannel.getInstance().getTunnel() != null && fmSockChannel.getInstance().getTunnel().isOpen() && fmSockChannel.getInstance().getTunnel().isConnected()){
            ret = true;
        }
        return ret;
    }

    // VPN证书初始化-无证书
    private void initCert() {
        // Certificate application for the certInitAndlogin path: unlike certInit, it continues
        // with certloadConfig and reports through certloginResult. It returns at once, because the
        // work runs on its own thread.
        logger.info("initCert: ");
        final int finalCertType = constants.getInstance().getCerttype();

        // Fills the shared sjdInfo user record with the same card type and number that the worker
        // thread puts into its own UserInfo.
        sjdInfo.getInstance().userInfo.setCardType(finalCertType);
        sjdInfo.getInstance().userInfo.setCardNo(constants.getInstance().getCertnumber());

        new SystemInfoUtil(context).getIMEI();

        Thread thread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        UserInfo userInfo = new UserInfo();

                        userInfo.setCardType(finalCertType);
                        userInfo.setCardNo(constants.getInstance().getCertnumber());
                        userInfo.setUserName(constants.getInstance().getCertname());

                        String appid = (constants.getInstance().getMappid() != null) ? constants.getInstance().getMappid() : "APP_ID_PLACEHOLDER";

                        final String useId = constants.getInstance().getUseId();
                        final String certpwd = constants.getInstance().getPwd();

                        CCITResultVo resultVo1 = null;
                        //初始化SDK
                        resultVo1 = safeBoxWithPin.HSOF_Initialize(useId+"", appid,"test",true);

                        // The issuer falls back to "ENTCA" when no CA id is set; the key is
                        // requested as "SM2_1" with 256 bits.
                        String ckassID = (constants.getInstance().getCaId() != null) ? constants.getInstance().getCaId() : "ENTCA";
                        String algType = "SM2_1";
                        int generateBits = 256;
                        boolean isLogin = true;

                        //申请证书
                        resultVo1 = safeBoxWithPin.HSOF_ApplyCert(userInfo, certpwd, algType, ckassID, generateBits, isLogin);

                        int resultCode = resultVo1.getResultCode();
                        String resultMsg = resultVo1.getResultMsg();
                        logger.info("结果码：" + resultCode);
                        logger.info("结果描述：" +  resultMsg);

                        // 0 goes on to load the new certificate; any other code becomes 996, which
                        // certloginResult turns into a channel close and -4.
                        if (resultCode == 0){
                            certloadConfig(appid, "test",certpwd, useId);
                        } else {
                            logger.info("证书初始化失败:" + resultMsg + "," + resultCode);
                            certloginResult(996);
                        }
                    }
                }
        );
        thread.start();
    }

    // VPN证书初始化-读取证书
    private void loadConfig(String appid, String pkdst, String certpwd, String sjdUser) {
        // Loads client.conf from the copied config directory before asking nativeLib for the
        // certificate. It runs on the login path and ends in loginResult, which creates the SSL
        // session on 0 and reports -4 on 997.
        nativeLib.loadConfig("/sdcard/sslconfig"+  "/client.conf");

        String imei = new SystemInfoUtil(context).getIMEI();
        logger.info("imei：" + imei);
        if (imei == null){
            loginResult(997);
            return;
        }
        int len = imei.length();
        String pkgname = context.getPackageName();
        int pkglen = pkgname.length();
        int appidlen = appid.length();
        int psslen = sjdUser.length();
        int dstlen = pkdst.length();
        int pswlen = certpwd.length();
        logger.info("readytoCertFromSKF:");
        // Each string goes in as bytes with its length, in the same order certchk uses; only 0
        // counts as success.
        int rev = nativeLib.CertFormSKF(pkgname.getBytes(),pkglen,imei.getBytes(),len,appid.getBytes(),appidlen,sjdUser.getBytes(),psslen,pkdst.getBytes(),dstlen,certpwd.getBytes(),pswlen);
        logger.info("sjd cert test rev: " + rev);
        if (rev == 0){
            // Caches the current login name so checkCYLoginedUser, and getCertCn, see this user as
            // already provisioned next time.
            constants.getInstance().getSharedPreference().putValues(new SharedPreferencesUtils.ContentValue("cachedUser", constants.getInstance().getName()));

            loginResult(0);
        } else {
            logger.info("证书初始化失败");
            loginResult(997);
        }
    }

    // VPN证书初始化-重新申请证书
    private void certInit() {
        // Called by checkCYLoginedUser when the login name differs from the cached user. It runs
        // the same SDK initialize and apply steps as initCert, but continues with loadConfig and
        // reports through loginResult.
        logger.info("certInit: ");
        final int finalCertType = constants.getInstance().getCerttype();

        sjdInfo.getInstance().userInfo.setCardType(finalCertType);
        sjdInfo.getInstance().userInfo.setCardNo(constants.getInstance().getCertnumber());

        new SystemInfoUtil(context).getIMEI();

        Thread thread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        UserInfo userInfo = new UserInfo();

                        userInfo.setCardType(finalCertType);
                        userInfo.setCardNo(constants.getInstance().getCertnumber());
                        userInfo.setUserName(constants.getInstance().getCertname());

                        String appid = (constants.getInstance().getMappid() != null) ? constants.getInstance().getMappid() : "APP_ID_PLACEHOLDER";

                        final String useId = String.valueOf(constants.getInstance().getUseId());
                        final String certpwd = constants.getInstance().getPwd();

                        CCITResultVo resultVo1 = null;
                        //初始化SDK
                        resultVo1 = safeBoxWithPin.HSOF_Initialize(useId+"", appid,"test",true);

                        String ckassID = (constants.getInstance().getCaId() != null) ? constants.getInstance().getCaId() : "ENTCA";
                        String algType = "SM2_1";
                        int generateBits = 256;
                        boolean isLogin = true;

                        //申请证书
                        resultVo1 = safeBoxWithPin.HSOF_ApplyCert(userInfo, certpwd, algType, ckassID, generateBits, isLogin);

                        int resultCode = resultVo1.getResultCode();
                        String resultMsg = resultVo1.getResultMsg();
                        logger.info("结果码：" + resultCode);
                        logger.info("结果描述：" +  resultMsg);

                        if (resultCode == 0){
                            // The use id doubles as the user for CertFormSKF, together with the
                            // fixed "test" value passed as pkdst.
                            loadConfig(appid, "test",certpwd, useId);
                        } else {
                            logger.info("证书初始化失败:" + resultMsg + "," + resultCode);
                            loginResult(996);
                        }
                    }
                }
        );
        thread.start();
    }

    // VPN证书初始化-读取证书
    private void certloadConfig(String appid, String pkdst, String certpwd, String sjdUser) {
        // Same steps as loadConfig, but its results go to certloginResult, so on success loginPro
        // runs after the certificate is loaded instead of before.
        nativeLib.loadConfig("/sdcard/sslconfig"+  "/client.conf");

        String imei = new SystemInfoUtil(context).getIMEI();
        logger.info("imei：" + imei);
        if (imei == null){
            certloginResult(997);
            return;
        }
        int len = imei.length();
        String pkgname = context.getPackageName();
        int pkglen = pkgname.length();
        int appidlen = appid.length();
        int psslen = sjdUser.length();
        int dstlen = pkdst.length();
        int pswlen = certpwd.length();
        logger.info("readytoCertFromSKF:");
        int rev = nativeLib.CertFormSKF(pkgname.getBytes(),pkglen,imei.getBytes(),len,appid.getBytes(),appidlen,sjdUser.getBytes(),psslen,pkdst.getBytes(),dstlen,certpwd.getBytes(),pswlen);
        logger.info("sjd cert test rev: " + rev);
        if (rev == 0){
            constants.getInstance().getSharedPreference().putValues(new SharedPreferencesUtils.ContentValue("cachedUser", constants.getInstance().getName()));

            certloginResult(0);
        } else {
            logger.info("证书初始化失败");
            certloginResult(997);
        }
    }

    // 登录检测证书：当前用户与缓存用户不一致时重新申请证书，否则读取已有证书
    private void checkCYLoginedUser() {
        // Example: the first login as "user01" has no cachedUser, equals is false and certInit
        // applies for a certificate; once that succeeds and stores "user01", the next login with
        // the same name goes straight to loadConfig. The name must not be null.
        String name = constants.getInstance().getName();
        SharedPreferencesUtils shared = constants.getInstance().getSharedPreference();
        String cachedUser = shared.getString("cachedUser");
        if (!name.equals(cachedUser)) {
            certInit();
        } else {
            String pkdst = "test";
            String appid = (constants.getInstance().getMappid() != null) ? constants.getInstance().getMappid() : "APP_ID_PLACEHOLDER";
            String sjdUser = String.valueOf(constants.getInstance().getUseId());

            loadConfig(appid,pkdst,constants.getInstance().getPwd(),sjdUser);
        }
    }



    /**
     * Certificate-first login: userID fills the name, certificate and use-id fields, and the
     * password is fixed to the same value passed to certchk and certloadConfig. A null IMEI
     * reports 997, which the listener sees as -4; all other work happens on a new thread.
     */
    public void certInitAndlogin(final int certType, final String userID) {
        constants.getInstance().setName(userID);
        constants.getInstance().setPwd("12345678");
        constants.getInstance().setCertname(userID);
        constants.getInstance().setCerttype(certType);
        constants.getInstance().setCertnumber(userID);
        constants.getInstance().setUseId(userID);

        final String imei = new SystemInfoUtil(context).getIMEI();
        logger.info("imei：" + imei);

        if (imei == null){
            certloginResult(997);
            return;
        }

        final int imeiLen = imei.length();
        final String packName = context.getPackageName();
        final int packNameLen = packName.length();
        final String finalAppID = (constants.getInstance().getMappid() != null) ? constants.getInstance().getMappid() : "APP_ID_PLACEHOLDER";
        final int appIDLen = finalAppID.length();
        final int userIDLen = userID.length();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int code = nativeLib.certchk(packName.getBytes(),packNameLen,imei.getBytes(),imeiLen,finalAppID.getBytes(),appIDLen,userID.getBytes(),userIDLen,"test".getBytes(),4,
                        "12345678".getBytes(),8);

                // Code 1 leads to checking the stored certificate's CN against userID; any other
                // code means applying for a new certificate through initCert.
                if (code == 1) {
                    File cyCert = new File("/sdcard/sslconfig/pem/SignCertCY");

                    CertReader certReader = new CertReader();
                    List<CertDetail> temp = certReader.readCertDetail(new File[]{cyCert});
                    // A missing certificate file or subject is reported as 996, which closes the
                    // channel and gives -4.
                    if (temp == null || temp.size() == 0){
                        logger.info("readCyCertCN: certDetails null");
                        certloginResult(996);
                        return;
                    }

                    CertDetail certs = temp.get(0);
                    String orcSubject = certs.getSubject();
                    if (orcSubject == null || orcSubject.length() == 0){
                        logger.info("readCyCertCN: subject null");
                        certloginResult(996);
                        return;
                    }

                    // Unlike getCertCn, line breaks are not stripped and the validity dates are
                    // not checked here.
                    String[] names = orcSubject.split(",");
                    String commonName = "";
                    for (int i = 0; i < names.length; i++){
                        if (names[i].startsWith("CN=")){
                            if (names[i].length() > 3){
                                commonName = names[i].substring(3);
                                break;
                            }
                        }
                    }

                    // An exact, case-sensitive match reuses the stored certificate; any other CN,
                    // including the empty string, triggers a new application.
                    if (commonName.equals(userID)){
                        certloadConfig(finalAppID,"test","12345678", userID);
                    } else {
                        initCert();
                    }
                } else {
                    initCert();
                }
            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Skips both the check and the application and goes straight to loading the certificate for
     * userID, so the certificate for that user must already be in place. Only the name and the
     * password are updated.
     */
    public void certlogin(final String userID) {
        constants.getInstance().setName(userID);
        constants.getInstance().setPwd("12345678");

        final String finalAppID = (constants.getInstance().getMappid() != null) ? constants.getInstance().getMappid() : "APP_ID_PLACEHOLDER";
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                certloadConfig(finalAppID,"test","12345678", userID);
            }
        };

        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 996 and 997 close the channel and become -4. On 0 it runs loginPro and joins it, which
     * blocks the calling worker thread. It then rewrites the config and, on yet another thread,
     * loads client.conf and creates the SSL session, reporting 0 or -2.
     */
    public void certloginResult(int result) {
        int logRet = result;
        if (logRet == 996 || logRet == 997) {
            //关闭通道
            fmSockChannel.getInstance().channelClose();
            logRet = -4;
        }

        if (logRet == 0) {
            loginRet = -1;
            if (constants.getInstance().getIp() == null) {
                ILoginNotice(-3);
            }

            Thread thread = new Thread() {
                @Override
                public void run() {
                    loginRet = login.getInstance().loginPro();
                }
            };
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                logger.info(e.toString());
                e.printStackTrace();
            } finally {
                // A failed config write is sent directly as -4 here, while a non-zero loginPro
                // code is forwarded unchanged.
                if (loginRet == 0) {
                    boolean ret;

                    ret = writeConfigVal();
                    if (!ret) {
                        ILoginNotice(-4);
                    } else {
                        thread = new Thread() {
                            @Override
                            public void run() {
                                // client.conf has to be loaded before createSSL is called on this
                                // thread.
                                nativeLib.loadConfig("/sdcard/sslconfig"+  "/client.conf");
                                int ret = sslCreate.getInstance().createSSL();
                                if (ret != 0) {
                                    ILoginNotice(-2);
                                    return;
                                }
                                ILoginNotice(0);
                            }
                        };
                        thread.start();
                    }
                } else {
                    ILoginNotice(loginRet);
                }
            }
        } else {
            ILoginNotice(logRet);
        }
    }
}
