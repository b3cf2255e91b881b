/*
 * Opens a UDP channel on the same local port as the TCP tunnel, starts a fmUdpSendThread on it,
 * then waits for datagrams with a Selector. A datagram of at least 16 bytes is read as a 4-byte
 * length followed by an encrypted body, which is decrypted with nativeLib.sslDecryptUdp and
 * written to the VPN interface. Shorter datagrams and ones with out-of-range lengths are logged
 * and skipped. The loop ends on setExit, when receive yields nothing or when a length is not
 * positive. The UDP channel is then closed, which also makes the send thread's next send fail.
 */
package com.selladex.vpn.ssl_pro;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;
import com.selladex.vpn.fmUtills.Util;
import com.selladex.vpn.fmUtills.constants;
import com.selladex.vpn.fmUtills.fmSockChannel;
import com.selladex.vpn.nativeLib;

import org.slf4j.LoggerFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

public class fmUdpRevThread extends Thread {

    private static Logger logger = null;
    private static volatile boolean exit;
    private DatagramChannel udpTunnel = null;                //udp 转发
    /**
     * At 65536 bytes it is large enough for any UDP datagram, so receive does not cut off a
     * payload.
     */
    private ByteBuffer tmpBuf = ByteBuffer.allocate(65536);  //tmp buf
    private volatile Selector selector = null;
    private fmUdpSendThread udpSendThd = null;

    /**
     * tmpByte holds the encrypted body and caps it at 16384 bytes. tmpDecByte receives the
     * plaintext, and tmpDecByteLen gives its capacity before the call and its length after it.
     */
    private byte []tmpByte = new byte[16384];
    private byte []tmpDecByte = new byte[16384];
    private int [] tmpDecByteLen = new int[1];
    private FileOutputStream fileOutputStream = null;

    public fmUdpRevThread(FileOutputStream vpnOutput){
        this.fileOutputStream = vpnOutput;
        this.exit = false;
        if(logger==null){
            logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(getClass().getName());
            logger.addAppender(LogbackCode.getInstance().getDayLog());
        }
    }

    private void SSLUDPDATAProcess(byte[] buf, int i) throws IOException {

        // 解密
        int result = 0;
        // Set to the output buffer size before each call, because after the call it holds the
        // plaintext length used for the write.
        tmpDecByteLen[0] = 16384;
        result = nativeLib.sslDecryptUdp(buf, i, tmpDecByte, tmpDecByteLen);
        // A decrypt failure is logged and the datagram is dropped, and the receive loop keeps
        // running.
        if(result != 0){
            logger.info("TelroRixDecryptDat UDP DATA error: "+result);
        }else{
            fileOutputStream.write(tmpDecByte, 0, tmpDecByteLen[0]);
        }
    }
    /**
     * udp接收函数
     */
    private int UDP_READ() throws IOException {
        tmpBuf.clear();
        // On a non-blocking channel receive returns null when no datagram is waiting. That is
        // returned as -1, which ends the loop.
        SocketAddress remoteAdd = udpTunnel.receive(tmpBuf);
        if(remoteAdd == null)   return -1;

        // position is the number of bytes received. Anything under 16 bytes is only logged with
        // its sender and does not end the loop.
        if(tmpBuf.position() < 16){
            logger.info("UDP 穿透接收 返回VIP "+remoteAdd.toString());
            return 0;
        }
        // Util.bytesToInt reads the body length from the first 4 bytes. A zero or negative length
        // ends the loop.
        int packetLen = Util.bytesToInt(tmpBuf.array(), 0);
        if(packetLen <= 0){
            return -1;
        }
        // The length must fit both the received bytes after the prefix and tmpByte. A 1004-byte
        // datagram allows at most 1000, and nothing above 16384 is accepted. Failing either check
        // skips the datagram without stopping.
        if(packetLen > tmpBuf.position() - 4 || packetLen > tmpByte.length){
            logger.info("UDP 数据长度异常: "+packetLen+" 来自 "+remoteAdd.toString());
            return 0;
        }
        System.arraycopy(tmpBuf.array(), 4, tmpByte, 0, packetLen);
        SSLUDPDATAProcess(tmpByte, packetLen);
        return 0;
    }

    /**
     * 初始化udp 隧道
     */
    private int initTunnel(){
        try {
            udpTunnel = DatagramChannel.open();
            // Binding to the TCP tunnel's local port, with the send thread using this same
            // channel, means replies to its sends arrive on this receiver.
            udpTunnel.socket().bind(new InetSocketAddress(fmSockChannel.getTunnel().socket().getLocalPort()));
            udpTunnel.configureBlocking(false);

            //启动udp 发送线程
            udpSendThd = new fmUdpSendThread(udpTunnel);
            // Registering the send thread in constants lets other code reach it, for example to
            // call setExit.
            constants.getInstance().setmUdpSendThread(udpSendThd);
            udpSendThd.start();
        } catch (IOException e) {
            logger.info(e.toString());
            e.printStackTrace();
            logger.info("UDP接收线程 初始化失败");
            return -1;
        }
        return 0;
    }

    /**
     * 启动udp接收隧道
     */
    private void startProcess() throws IOException {

        selector = Selector.open();
        udpTunnel.register(selector, SelectionKey.OP_READ);
        // select blocks until a datagram is waiting. A wakeup from setExit returns 0 and ends the
        // loop.
        while (!exit && selector.select() > 0) {
            for (Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                 it.hasNext()&&!exit; ) {
                SelectionKey selectionKey = it.next();

                if (selectionKey.isValid() && selectionKey.isReadable()) {
                    if(UDP_READ() != 0){ // 隧道，出错。
                        this.exit = true;
                        break;
                    }
                }
                // Removing each handled key stops selectedKeys from returning it again on the next
                // select.
                it.remove();
            }
        }
        logger.info("离开了udpreceive");
    }

    @Override
    public void run() {
        // If the channel could not be set up, the thread ends without entering the loop.
        if(initTunnel() !=0 ) return ;

        try {
            startProcess();
        }catch (IOException e){
            logger.info(e.toString());
            e.printStackTrace();
            logger.info("UDP 接收数据异常");
        }finally{
            try {
                // The finally block closes the channel on both the normal and the exception path
                // out of startProcess.
                udpTunnel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The selector is copied to a local because it is volatile and stays null until startProcess
     * opens it. Waking it ends a blocked select.
     */
    public void setExit(){
        this.exit = true;
        Selector s = selector;
        if (s != null) {
            s.wakeup();
        }
    }
}
