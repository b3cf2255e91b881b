/*
 * Android VpnService that builds the TUN interface and starts the packet threads once the TLS
 * tunnel socket is connected. onStartCommand requires an open, connected tunnel socket and refuses
 * to start if a tun, ppp or pptp interface is already up. It then protects the tunnel socket and
 * calls configureTunParam to build the interface. On success it stores the descriptor in constants
 * and starts the TCP send and receive threads, plus a UDP receive thread when a UDP port is set,
 * from a separate thread. Each outcome goes to the notice delegate as a numeric code. Threads,
 * interface, builder and mode are static fields.
 */
package com.selladex.vpn.ssl_pro;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;
import com.selladex.vpn.fmUtills.L3VPNResource;
import com.selladex.vpn.fmUtills.constants;
import com.selladex.vpn.fmUtills.fmSockChannel;

import org.slf4j.LoggerFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class fmVpnService extends VpnService {
    private static fmTCPSendThread mTCPSendThread;
    private static fmTCPRevThread mTCPRevThread;

    //udp 传输
    private static fmUdpRevThread mUdpRevThread;

    private static ParcelFileDescriptor mInterface;

    /**
     * Set through setmode before the service starts. A value of 1 makes configureTunParam route
     * all IPv4 traffic through the tunnel.
     */
    private static volatile int mode;

    private static Builder builder = null;

    private static Logger logger = null;
    private PendingIntent mConfigureIntent;


    /**
     * The finally block closes the socket channel even when closing the interface throws.
     */
    private void cleanVpnService(){
        try {
            if (mInterface != null)
                mInterface.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            fmSockChannel.getInstance().channelClose();
        }
    }

    /**
     * 配置vpnservice 设置虚拟网卡参数，路由，以及vip 子网的路由
     */
    private int configureTunParam(){

        // Any earlier interface is closed and cleared before a new one is built.
        if(mInterface != null){
            try {
                mInterface.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally{
                mInterface = null;
            }
        }

        builder = new Builder();
        builder.setMtu(1500);
               /*
         * Configure the TUN and get the interface.
         */

        try {
            // A netmask of 0 falls back to /24, so a virtual IP with mask 0 is added as that
            // address/24.
            if (constants.getInstance().getVipNetMask()==0)
                builder.addAddress(constants.getInstance().getVipStr(), 24);
            else
                builder.addAddress(constants.getInstance().getVipStr(), constants.getInstance().getVipNetMask());

            logger.info("用户虚拟IP： "+constants.getInstance().getVipStr()+"/"+constants.getInstance().getVipNetMask());

            // getPurposeRoute and getPurposeRouteNetMaskLen are read as parallel lists: entry i of
            // the first is paired with the prefix length at entry i of the second.
            for (int i=0;i<L3VPNResource.getInstance().getPurposeRoute().size();i++) {
                builder.addRoute((String) L3VPNResource.getInstance().getPurposeRoute().get(i), ((Integer) L3VPNResource.getInstance().getPurposeRouteNetMaskLen().get(i)).intValue());
                logger.info("用户分配资源："+(String) L3VPNResource.getInstance().getPurposeRoute().get(i)+"/"+String.valueOf(L3VPNResource.getInstance().getPurposeRouteNetMaskLen().get(i)));
            }

            //设置VPN虚拟子网路由
            if (constants.getInstance().getVirtualNet()) {
                // The same /24 fallback applies to the virtual subnet route.
                builder.addRoute(constants.getInstance().getVirNetRange(), constants.getInstance().getVipNetMask()==0 ? 24 : constants.getInstance().getVipNetMask());
            }

            //VPN 全局模式
            if(1 == mode){
                builder.addRoute("0.0.0.0", 0);
                builder.allowFamily(OsConstants.AF_INET);
            }
            // A blocking interface makes the send thread's read wait for a packet instead of
            // returning immediately.
            builder.setBlocking(true);
        }catch (Exception e){
            logger.info(e.toString());
            return -1;
        }

        mInterface = builder.setSession("FM VPN TUNNEL")
                .setConfigureIntent(mConfigureIntent)
                .establish();

        // establish returns null if the app is not prepared for VPN use, and that is reported as a
        // failure.
        if (mInterface == null)
            return -1;

        protect(mInterface.getFd());

        return 0;
    }

    public static void setmode(int m){
        mode = m;
    }

    /**
     * All three streams share the one interface descriptor: the send thread reads packets from it
     * and the receive threads write packets to it. Registering the threads in constants lets other
     * code stop them.
     */
    private void startService(){
        mTCPSendThread = new fmTCPSendThread(new FileInputStream(mInterface.getFileDescriptor()));
        mTCPRevThread = new fmTCPRevThread(new FileOutputStream(mInterface.getFileDescriptor()));
        constants.getInstance().setmTCPSendThread(mTCPSendThread);
        constants.getInstance().setmTCPRevThread(mTCPRevThread);
        mTCPSendThread.start();
        mTCPRevThread.start();

        //udp直转
        if(0 != constants.getInstance().getUdpPort()){
            mUdpRevThread = new fmUdpRevThread(new FileOutputStream(mInterface.getFileDescriptor()));
            constants.getInstance().setmUdpRevThread(mUdpRevThread);
            mUdpRevThread.start();
        }
    }
    /**
     * Returns true as soon as iface contains tun, ppp or pptp. iface keeps the name of the most
     * recent up interface seen. It returns false if the list cannot be read.
     */
    public  boolean checkVPN() {

        String iface = "";
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp())
                    iface = networkInterface.getName();
                if (iface.contains("tun") || iface.contains("ppp") || iface.contains("pptp") ) {
                    return true;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onCreate(){
        super.onCreate();

        // The logger is static, so the appender is added only once.
        if(logger==null){
            logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(getClass().getName());
            logger.addAppender(LogbackCode.getInstance().getDayLog());
        }

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId){

        //证书登录成功 则开启服务

        //如果连接已经断开，则不开启服务
        if(null == fmSockChannel.getInstance().getTunnel()
                || !fmSockChannel.getInstance().getTunnel().isOpen()
                || !fmSockChannel.getInstance().getTunnel().isConnected()){
            logger.info("用户未登录，不可开启vpn服务");

            if(constants.getInstance().getmNoticeDelegate() != null){
                //弹出错误提示
                constants.getInstance().getmNoticeDelegate().SSLNotice(9);
            }
            // Every path returns START_STICKY, so the system may restart the service after killing
            // it.
            return START_STICKY;
        }

        //检查是否已经存在vpn服务
        if(checkVPN()){
            if(constants.getInstance().getmNoticeDelegate() != null){
                //弹出错误提示
                constants.getInstance().getmNoticeDelegate().SSLNotice(8);
            }
            return START_STICKY;
        }

        logger.info("开启VPN 服务");

        //保护连接socket
        if(!protect(fmSockChannel.getInstance().getTunnel().socket())){
            logger.info("protect sock 异常 连接不稳定");
            if(constants.getInstance().getmNoticeDelegate() != null){
                //弹出错误提示
                constants.getInstance().getmNoticeDelegate().SSLNotice(7);
            }
            return START_STICKY;
        }

        // A failed setup reports notice 6, and cleanVpnService then closes the interface and the
        // tunnel channel.
        if(configureTunParam() !=0){
            logger.info("VPN service 绑定参数失败");
            if(constants.getInstance().getmNoticeDelegate() != null){
                //弹出错误提示
                constants.getInstance().getmNoticeDelegate().SSLNotice(6);
            }

            cleanVpnService();
        }else{
            if(constants.getInstance().getmNoticeDelegate() != null){
                constants.getInstance().getmNoticeDelegate().SSLNotice(0);
            }
            // The descriptor is stored before the worker threads are started.
            constants.getInstance().setMparcelFileDescriptor(mInterface);

            // startService runs on its own thread, so onStartCommand returns without waiting for
            // the workers to start.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startService();
                }
            }).start();
        }
        return START_STICKY;
    }
}
