/*
 * Receives encrypted TCP records from the shared tunnel channel, decrypts them through nativeLib
 * and writes the plaintext to the VPN interface stream. run calls startProcess, which registers
 * the tunnel with a Selector and loops. On each readable key it asks fmSockChannel to read a
 * packet and passes this thread as the sslDelegate, so fmSockChannel can call readSSLPacket back
 * with the bytes it received. readSSLPacket fills buf and sslDataPro decrypts and writes it. The
 * loop ends on setExit, on a read status of -1 or on a failed write, and the channel is then
 * closed.
 */
package com.selladex.vpn.ssl_pro;

import android.util.Log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;
import com.selladex.vpn.fmUtills.fmSockChannel;
import com.selladex.vpn.nativeLib;

import org.slf4j.LoggerFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;

public class fmTCPRevThread extends Thread implements sslDelegate{

    /**
     * Static, so the first constructor creates it and adds the day-log appender, and every later
     * instance reuses it.
     */
    private static Logger logger = null;
    private String TAG = "dataProcess";
    /**
     * Holds one record's ciphertext. readSSLPacket fills it, together with bufLen, and sslDataPro
     * then reads it.
     */
    private byte[] buf = new byte[16384];
    private int bufLen = 0;
    public FileOutputStream fileOutputStream = null;

    /**
     * Static, so it is shared by every instance, and each constructor resets it to false. It is
     * volatile so that a setExit call from another thread is seen by the select loop.
     */
    private static volatile boolean exit;
    private volatile Selector selector = null;

    public fmTCPRevThread(FileOutputStream vpnOutput){
        this.fileOutputStream = vpnOutput;
        exit = false;

        if(logger==null){
            logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(getClass().getName());
            logger.addAppender(LogbackCode.getInstance().getDayLog());
        }
    }
    /**
     * Gives two lowercase hex digits for each of the first captureLen bytes, padding single digits
     * with a zero (0x0A gives "0a"). It returns null for a null or empty array.
     */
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
    private void sslDataPro(){

        // Decrypt the data in buf[] to out[] and write it to the VPN interface
        int resultLen = 0;
        byte []out = new byte[16384];
        int [] pOutLen = new int[1];
        // A nonzero result is logged and the record is dropped without stopping the loop. On
        // success pOutLen[0] holds the plaintext length that gets written.
        resultLen = nativeLib.sslDecrypt(buf, bufLen, out, pOutLen);
        if(resultLen != 0){
            Log.e("TelroRixDecryptDat ", "TCP DATA error: "+resultLen);
        }else {

            try {
                fileOutputStream.write(out, 0, pOutLen[0]);
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write to the interface sets exit, so both loops in startProcess stop
                // after the current key.
                exit = true;
            }

        }
    }

    private void startProcess() throws IOException  {
        logger.info("开启tcp接收线程");

        selector = Selector.open();
        // A channel has to be non-blocking before it can be registered with a Selector, otherwise
        // register throws IllegalBlockingModeException.
        fmSockChannel.getTunnel().configureBlocking(false);
        fmSockChannel.getTunnel().register(selector, SelectionKey.OP_READ);
        int channelStatus = 0;
        // select blocks until the tunnel is readable. A wakeup from setExit makes it return 0,
        // which also ends the loop.
        while (!exit && selector.select() > 0) {
            Iterator<SelectionKey> it = selector.selectedKeys().iterator();
            while (it.hasNext() && !exit)
           {
                SelectionKey selectionKey = it.next();
                if (selectionKey.isReadable()){
                    channelStatus = fmSockChannel.getInstance().revTCPPacket_SSL(this);
                }
                // channelStatus keeps the value from the last readable key, and -1 stops the
                // thread.
                if(channelStatus == -1){
                    logger.info("receive SSL TCP packet error");
                    exit = true;
                    break;
                }
            }
            it.remove();
        }

        logger.info("离开tcpreceive线程");
        // Reached on every normal exit from the loop, so stopping this thread also closes the
        // shared tunnel channel.
        fmSockChannel.getInstance().channelClose();
    }

    @Override
    public int readSSLPacket(byte[] packet, int captureLen){
        // The first 4 bytes of packet are a prefix that is skipped. bufLen is set to captureLen
        // minus 4, so a 104-byte capture gives a 100-byte record to decrypt.
        System.arraycopy(packet, 4, buf, 0, captureLen);
        bufLen = captureLen - 4;
        sslDataPro();
        return bufLen;
    }

    @Override
    public void run() {
        super.run();

        try {
            startProcess();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The selector is copied to a local because it is volatile and stays null until startProcess
     * opens it. Waking it makes a blocked select return so the loop can see exit.
     */
    public void setExit(){
        this.exit = true;
        Selector s = selector;
        if (s != null) {
            s.wakeup();
        }
    }
}
