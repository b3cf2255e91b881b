/*
 * Keeps process-wide VPN client state in one lazily created singleton. That state covers server
 * address and ports, credentials, certificate fields, the virtual IP and mask, the TUN file
 * descriptor, and the TCP/UDP send and receive threads, so other parts can reach one another
 * through getInstance. Static constants give SSL frame header sizes and length-byte offsets used
 * by fmSockChannel, file locations under /sdcard/sslconfig, and the key names for the "Setting"
 * shared-preferences file. Accessors do no validation or locking. Only getVirNetRange derives a
 * value, the network address from vipStr and vipNetMask.
 */
package com.selladex.vpn.fmUtills;

import android.os.ParcelFileDescriptor;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;
import com.selladex.vpn.noticeDelegate;
import com.selladex.vpn.ssl_pro.fmTCPRevThread;
import com.selladex.vpn.ssl_pro.fmTCPSendThread;
import com.selladex.vpn.ssl_pro.fmUdpRevThread;
import com.selladex.vpn.ssl_pro.fmUdpSendThread;

import org.slf4j.LoggerFactory;

public class constants {

    /**
     * Size of the header read by receiveSSLPacket. Its bytes 3 and 4 hold the body length.
     */
    public static final int SSL_PACKET_HEADER_ORG = 5;
    /**
     * SSL_PACKET_LEN1 and SSL_PACKET_LEN2 index the high and low length bytes inside the 9-byte
     * header read by revTCPPacket_SSL.
     */
    public static final int SSL_PACKET_LEN1 = 7;
    public static final int SSL_PACKET_LEN2 = 8;

    /**
     * Header size read first by revTCPPacket_SSL.
     */
    public static final int SSL_PACKET_HEADER = 9;
    /**
     * Size of the length prefix read by revTCPPacket and decoded with Util.bytesToInt.
     */
    public static final int SSL_TCP_DATA_LEN = 4;

    public static final int USER_LOGIN_TYPE = 5;

    /*
        SM9 用户登录时需要的key
     */
    public static String SM9_KEY_URL = "";
    /**
     * Suffix strings for the SM9 user-key download. SM9_KEY_URL above starts empty and is not
     * filled in anywhere in this class.
     */
    public static final String SM9_KEY_DOWNLOADURL_SUBFIX = "/sysIdentify/downloadUserIdentify";
    public static final String SM9_USERKEY_SUFFIX = "UserIdentify";


    /*
       SM9 加密需要的公钥
    */
    public static String SM9_PUBKEY_URL = "";
    /**
     * Suffix strings for the SM9 public-key download. SM9_PUBKEY_URL likewise starts empty.
     */
    public static final String SM9_PUBKEY_DOWNLOADURL_SUBFIX = "/sysIdentify/downloadIBCIdentify";
    public static final String SM9_PUBKEY_SUFFIX = "IBCIdentify";

   /**
    * Fixed external-storage locations: the config folder, its pem subfolder, the config file and
    * the log folder.
    */
   public static final String ConfigFilePath="/sdcard/sslconfig";
   public static final String CertPath="/sdcard/sslconfig/pem";

    public static final String ConfigPath = "/sdcard/sslconfig/client.conf";
    public static final String LogPath = "/sdcard/sslconfig/log";


    /**
     * Name of the preferences file. The strings below are keys inside it, and the key text can
     * differ from the constant name, as NoFirstLogin maps to "firstLogin", so always look keys up
     * through the constant.
     */
    public static final String sharedPreferenceFileName = "Setting";

    public static final String ServerTcpPort = "ServerPortTCP";
    public static final String ServerUdpPort = "ServerPortUDP";

    public static final String ServerIP = "ServerIP";
    public static final String UserName = "UserName";
    public static final String UserPwd = "UserPwd";
    public static final String TimeOut = "TimeOut";
    public static final String NoFirstLogin = "firstLogin";
    public static final String SSLSuite = "SSLSuite";
    public static final String SSLSuitIndex = "SSLSuitIndex";

    /**
     * volatile makes a fully constructed instance visible to threads that skip the lock in
     * getInstance.
     */
    private static volatile constants instance;


    /**
     * Static, but assigned in the private constructor, which getInstance runs once.
     */
    private static Logger logger;


    public int getLoglevel() {
        return loglevel;
    }

    public void setLoglevel(int loglevel) {
        this.loglevel = loglevel;
    }

    private int loglevel = 2;

    /* Config value */
    private int tcpPort, udpPort, vpnPort;
    private String ip, name, pwd, useId, sslSuite;
    private int timeOut;

    private int certtype;

    private String cyip;
    private String certnumber;
    private String certname;
    private String CaId = null;
    private String mappid = null;
    /**
     * Preallocated at 64 bytes until setVipBytes replaces it. The getter hands out this same
     * array, so callers share it.
     */
    private byte[] vipBytes = new byte[64];
    /**
     * Prefix length of the virtual network. getVirNetRange treats 0 as 24.
     */
    private int vipNetMask;

    private int needServerCert = 0;
    private String vipStr;

    //是否开启虚拟网络
    private boolean virtualNet = true;

    /**
     * Each thread reference stays null until the networking code registers it through its setter.
     */
    private noticeDelegate mNoticeDelegate = null;
    private fmTCPSendThread mTCPSendThread = null;
    private fmTCPRevThread mTCPRevThread = null;
    private fmUdpRevThread mUdpRevThread = null;
    private fmUdpSendThread mUdpSendThread = null;

    public ParcelFileDescriptor getMparcelFileDescriptor() {
        return mparcelFileDescriptor;
    }

    public void setMparcelFileDescriptor(ParcelFileDescriptor mparcelFileDescriptor) {
        this.mparcelFileDescriptor = mparcelFileDescriptor;
    }

    /**
     * TUN descriptor. fmSockChannel.channelClose closes it when it is non-null.
     */
    private ParcelFileDescriptor mparcelFileDescriptor = null;

    /**
     * Double-checked locking. The outer check avoids the lock once created, and the inner check
     * stops two racing threads from both constructing.
     */
    public static constants getInstance() {
        if (instance == null) {
            synchronized (constants.class) {
                if (instance == null) {
                    instance = new constants();
                }
            }
        }
        return instance;
    }

    /**
     * Stays null until setSharedPreference is called. Nothing in this class creates it.
     */
    private SharedPreferencesUtils sharedPreference;

    public SharedPreferencesUtils getSharedPreference() {
        return sharedPreference;
    }

    public void setSharedPreference(SharedPreferencesUtils sharedPreference) {
        this.sharedPreference = sharedPreference;
    }


    /**
     * Private so only getInstance builds it. Attaches the daily-log appender from LogbackCode to
     * this class's logback logger.
     */
    private constants() {
        logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(this.getClass().getName());
        logger.addAppender(LogbackCode.getInstance().getDayLog());
    }

    public String getVirNetRange() {
        String[] vipStrs = vipStr.split("\\.");
        int mask = vipNetMask == 0 ? 24 : vipNetMask;

        StringBuilder retStr = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            // Clamps the mask bits for octet i to 0..8. For mask 20, i=2 gives 20-16=4 and i=3
            // gives -4, clamped to 0.
            int bits = Math.max(0, Math.min(8, mask - i * 8));
            // bits=8 shifts by 0, keeping 0xFF. bits=0 gives 0xFF00, which the final & 0xFF turns
            // into 0, clearing the octet.
            retStr.append(Integer.parseInt(vipStrs[i]) & (0xFF << (8 - bits)) & 0xFF);
            if (i < 3) {
                retStr.append(".");
            }
        }

        return retStr.toString();
    }


    public int getVipNetMask() {
        return vipNetMask;
    }

    public void setVipNetMask(int vipNetMask) {
        this.vipNetMask = vipNetMask;
    }

    public String getVipStr() {
        return vipStr;
    }

    public void setVipStr(String vipStr) {
        this.vipStr = vipStr;
    }

    public int getNeedServerCert() {
        return needServerCert;
    }

    public void setNeedServerCert(int needServerCert) {
        this.needServerCert = needServerCert;
    }


    public String getMappid() {
        return mappid;
    }

    public void setMappid(String mappid) {
        this.mappid = mappid;
    }


    public byte[] getVipBytes() {
        return vipBytes;
    }

    public void setVipBytes(byte[] vipBytes) {
        this.vipBytes = vipBytes;
    }


    public String getCaId() {
        return CaId;
    }

    public void setCaId(String caId) {
        CaId = caId;
    }


    public String getSslSuite() {
        return sslSuite;
    }

    public void setSslSuite(String sslSuite) {
        this.sslSuite = sslSuite;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getUseId() {
        return useId;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }


    public String getCertname() {
        return certname;
    }

    public void setCertname(String certname) {
        this.certname = certname;
    }

    public String getCertnumber() {
        return certnumber;
    }

    public void setCertnumber(String certnumber) {
        this.certnumber = certnumber;
    }

    public String getCyip() {
        return cyip;
    }

    public void setCyip(String cyip) {
        this.cyip = cyip;
    }

    public int getCerttype() {
        return certtype;
    }

    public void setCerttype(int certtype) {
        this.certtype = certtype;
    }


    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getVirtualNet() {
        return virtualNet;
    }

    public void setVirtualNet(boolean virtualNet) {
        this.virtualNet = virtualNet;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }



    public int getVpnPort() {
        return vpnPort;
    }

    public void setVpnPort(int vpnPort) {
        this.vpnPort = vpnPort;
    }

    public noticeDelegate getmNoticeDelegate() {
        return mNoticeDelegate;
    }

    public void setmNoticeDelegate(noticeDelegate mNoticeDelegate) {
        this.mNoticeDelegate = mNoticeDelegate;
    }

    public fmTCPSendThread getmTCPSendThread() {
        return mTCPSendThread;
    }

    public void setmTCPSendThread(fmTCPSendThread mTCPSendThread) {
        this.mTCPSendThread = mTCPSendThread;
    }

    public fmTCPRevThread getmTCPRevThread() {
        return mTCPRevThread;
    }

    public void setmTCPRevThread(fmTCPRevThread mTCPRevThread) {
        this.mTCPRevThread = mTCPRevThread;
    }

    public void setmUdpRevThread(fmUdpRevThread mUdpRevThread) {
        this.mUdpRevThread = mUdpRevThread;
    }

    public void setmUdpSendThread(fmUdpSendThread mUdpSendThread) {
        this.mUdpSendThread = mUdpSendThread;
    }

    public fmUdpRevThread getmUdpRevThread() {
        return mUdpRevThread;
    }


    public fmUdpSendThread getmUdpSendThread() {
        return mUdpSendThread;
    }

    public void showNotice(int sn) {


    }


}
