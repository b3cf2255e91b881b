/*
 * Sends the first 4 bytes of constants.getVipBytes to the server's UDP port over the shared
 * DatagramChannel, then sleeps getTimeOut seconds and repeats. The thread stops when the port is
 * not positive, when a send sends nothing or throws, when the sleep is interrupted, or after
 * setExit.
 */
package com.selladex.vpn.ssl_pro;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;
import com.selladex.vpn.fmUtills.constants;

import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class fmUdpSendThread extends Thread {


    //udp
    private static Logger logger = null;
    private static volatile  boolean exit;
    private DatagramChannel udpTunnel = null;                //udp 转发
    private int port;
    private String serverIp;
    private SocketAddress address;


    public fmUdpSendThread(DatagramChannel udp){
        this.udpTunnel = udp;
        this.exit = false;
        if(logger==null){
            logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(getClass().getName());
            logger.addAppender(LogbackCode.getInstance().getDayLog());
        }
    }

    /**
     * A port of zero or less sets exit, so run's loop never executes. It returns 0 in every case.
     */
    private int initPro(){
        port = constants.getInstance().getUdpPort();

        if(port <= 0){
            exit = true;
            return 0;
        }

        serverIp = constants.getInstance().getIp();
        address = new InetSocketAddress(serverIp, port);
        return 0;
    }

    /**
     * Returns the number of bytes sent, which can be 0 on a non-blocking channel with no buffer
     * space, or -1 when send throws, for example once the receive thread has closed the channel.
     */
    private int udpSend(){

        int send = -1;
        try {
            ByteBuffer buf = ByteBuffer.wrap(constants.getInstance().getVipBytes(), 0, 4);
            send = udpTunnel.send(buf, address);

        } catch (IOException e) {
            e.printStackTrace();
            exit = true;
        }
        return send;
    }

    @Override
    public void run(){
        initPro();
        while(!exit){

            //进行udp数据发送
            if(udpSend() > 0){
                try {
                    // The timeout is in seconds, so a value of 30 sleeps 30000 ms.
                    Thread.sleep(constants.getInstance().getTimeOut()*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    exit = true;
                }
                continue;
            }
            exit = true;
            break;
        }
        logger.info("离开了udpSendThread");
    }

    /**
     * Only sets the flag, which is read once the current sleep ends.
     */
    public void setExit(){
        this.exit = true;
    }

}
