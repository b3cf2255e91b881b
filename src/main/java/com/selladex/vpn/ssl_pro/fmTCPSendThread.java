/*
 * Reads outgoing packets from the VPN interface, encrypts each one with nativeLib.sslEncrypt and
 * sends it to the server through fmSockChannel with a 4-byte length in front. run calls process
 * repeatedly until it returns -1, an exception is thrown or setExit is called. It then frees the
 * native SSL state and reports notice 5 to the registered delegate. exit is static and so shared
 * by every instance.
 */
package com.selladex.vpn.ssl_pro;

import android.util.Log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;
import com.selladex.vpn.fmUtills.Util;
import com.selladex.vpn.fmUtills.constants;
import com.selladex.vpn.fmUtills.fmSockChannel;
import com.selladex.vpn.nativeLib;

import org.slf4j.LoggerFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class fmTCPSendThread extends Thread {
    private FileInputStream fileStream = null;
    private String TAG = "VPNServiceSendThread";
    private static volatile boolean exit;
    private static Logger logger = null;
    public fmTCPSendThread(FileInputStream fis){
        this.fileStream = fis;
        this.exit = false;
        if(logger==null){
            logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(getClass().getName());
            logger.addAppender(LogbackCode.getInstance().getDayLog());
        }
    }
    private String bytesToHexString(byte[] src,int captureLen){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < captureLen; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
    /**
     * Handles one read per call. It returns -1 if encryption fails, the result of write2server
     * after a successful send, or the raw read result when nothing was read, so an end-of-stream
     * -1 also stops run.
     */
    public int process() throws Exception
    {
        // Read the outgoing packet from the input stream.
        byte []sslbuffer = new byte[16384];
        byte []sendpacket = new byte[16384];
        int [] sslbufferLen = new int[1];

        int readDataLen = 0;
        ByteBuffer packet = ByteBuffer.allocate(16384);
        // Reads at most 16384 bytes, the size of the backing array, in one call.
        readDataLen = fileStream.read(packet.array());
        if(readDataLen > 0) {

            // GM SSL加密处理
            /*************
             * packet为从vpn接收的原始数据
             * sslbuffer为SSL加密完成的密文
             * *************************************************/
            int result = 0;
             result = nativeLib.sslEncrypt(packet.array(), readDataLen, sslbuffer, sslbufferLen);
            if(result != 0)  return -1;
            // 拼装长度
            System.arraycopy(Util.tolh(sslbufferLen[0]), 0, sendpacket, 0, 4);
            System.arraycopy(sslbuffer, 0, sendpacket, 4, sslbufferLen[0]);

            readDataLen = sslbufferLen[0] + 4;
            return fmSockChannel.getInstance().write2server(sendpacket, readDataLen);

        }
        return readDataLen;
    }

    @Override
    public void run() {
        logger.info("开启tcp发送线程");

        int result = 0;
        do {
            try {
                // If process throws, result keeps its value from the previous pass, and exit is
                // what breaks the loop.
                result = process();
            }catch (IOException e) {
                logger.warn(e.toString());
                Log.e(TAG, "IOException from send thread:" + e);
                exit = true;
            }catch (Exception e) {
                logger.warn(e.toString());
                Log.e(TAG, "Exception from send thread:" + e);
                e.printStackTrace();
                exit = true;
            }
           if(-1 == result || exit){
                break;
           }
        } while (true);
        logger.info("离开了tcpsend线程");
        // Runs only after the loop ends, so the native SSL state is released when the send side
        // stops.
        nativeLib.sslFree();
        if(constants.getInstance().getmNoticeDelegate()!=null){
            constants.getInstance().getmNoticeDelegate().SSLNotice(5);
        }
    }


    /**
     * To stop send and receive threads
     */
    public void setExit(){
        // Only sets the flag. run checks it between process calls, so a thread waiting in read
        // stops only after that read returns.
        this.exit = true;
    }

}
