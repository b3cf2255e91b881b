/*
 * Drives one blocking SocketChannel to the VPN server through a singleton. initChannel opens and
 * configures the socket and connectServer connects it. The receive methods read framed packets
 * into a shared 32 KB buffer and pass them to a delegate, and write2server sends raw bytes. Each
 * receive resets the buffer, reads a fixed header through sockChannelReceive, decodes a body
 * length from it, reads the body right behind the header, and hands over the backing array. The
 * channel is static and the buffer shared, so every call needs initChannel first and receives must
 * not run concurrently.
 */
package com.selladex.vpn.fmUtills;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import com.selladex.vpn.LogbackCode;
import com.selladex.vpn.ssl_pro.sslDelegate;
import com.selladex.vpn.userLogin.loginDelegate;

import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

public class fmSockChannel {

	/**
	 * Return codes for the channel methods. Success is 0, and the read paths return -1 on failure.
	 */
	public static final int CHANNELNOTOPEN = 1;
	public static final int CHANNELOPENERROR = 2;
	public static final int CHANNELCONNRECTERROR  = 3;
	public static final int CHANNELCONNECTTIMEOUT = 4;
	public static final int WRITEERROR = 4;
	public static final int READERROR = 5;

	
	private static volatile fmSockChannel instance = null;
	private static Logger logger;
	/**
	 * Header and body are stored back to back from index 0. Delegates get the backing array
	 * itself, not a copy.
	 */
	private ByteBuffer tmpBuf = ByteBuffer.allocate(32 * 1024);
	private static   SocketChannel tunnel;

	
	private fmSockChannel()
	{
		logger = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(this.getClass().getName());
		logger.addAppender(LogbackCode.getInstance().getDayLog());
	}
	
	/**
	 * Resets the position to 0 so every packet's header lands at the front of the array.
	 * sockChannelReceive sets its own limit for each read.
	 */
	private void clearTmpBuf()
	{
		tmpBuf.clear();
		tmpBuf.position(0);
		tmpBuf.limit(16*1024);
	}
	
	public static fmSockChannel getInstance() {
		if (instance == null) {
            synchronized (fmSockChannel.class) {
                if (instance == null) {
                	instance = new fmSockChannel();
                }
            }
        }
		
		return instance;
	}
	
	/*********************** TCP resource ***********************/
	
	public static SocketChannel getTunnel()
	{
		return tunnel;
	}

	
	
	/**
	 * Fills exactly needBytes at the current position by setting the limit to position+needBytes
	 * and looping on read. It returns the count, or -1 on an out-of-range request, end of stream
	 * or any exception. Calls append: a 5-byte header then a 300-byte body fill indexes 0 to 304.
	 */
	private int sockChannelReceive(int needBytes)
	{
		int startPos = tmpBuf.position();
		// Keeps the new limit within capacity, since Buffer.limit throws beyond it.
		if (needBytes < 0 || needBytes > tmpBuf.capacity() - startPos) {
			return -1;
		}
		int endPos = startPos + needBytes;
		
		try {
			tmpBuf.limit(endPos);

			int readed = 0;
			while (readed < needBytes) {
				int r = tunnel.read(tmpBuf);

				if (r < 0) {
					return -1;
				} else if (r == 0) {
					// A zero-byte read waits 200 ms and retries, with no retry cap.
					Thread.sleep(200);
					continue;
				} else {
					readed += r;
				}
			}
			
			// Sets the position to the end of the data just read so the next call appends after
			// it.
			tmpBuf.position(startPos+readed);
			return readed;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Closes the socket only when it is connected, then closes the TUN descriptor from constants.
	 * An IOException there returns early, but the finally block still logs.
	 */
	public void channelClose()
	{
		try {
			if(tunnel!= null && tunnel.isConnected())
			{
				logger.info("关闭 Socket Channel");
				tunnel.close();
			}

			if( constants.getInstance().getMparcelFileDescriptor()!= null )
			{

				try
				{
					constants.getInstance().getMparcelFileDescriptor().close();
				}catch (IOException e)
				{
					logger.info(e.toString());
					e.printStackTrace();
					return;
				}
				finally {
					logger.info("关闭vpn服务");
				}
			}

		} catch (IOException e) {
			logger.info(e.toString());
			e.printStackTrace();
		}
	}

    /**
     * Needs initChannel to have set the channel. In blocking mode connect completes or throws, and
     * finishConnect is then polled up to 4 times, 100 ms apart. A timeout or exception closes
     * everything through channelClose and returns a code.
     */
    public int connectServer(String iP, int port) {
        logger.info("连接服务器");
        if (tunnel.isOpen()) {
            InetSocketAddress inetSocketAddress = new InetSocketAddress(iP, port);
            try {
                tunnel.connect(inetSocketAddress);
                for (int i = 0; i < 4; i++) {
                    if (tunnel.finishConnect()) {
                        return 0;
                    }
                    Thread.sleep(100);
                }
                logger.info("连接服务器超时");
                channelClose();
                return CHANNELCONNECTTIMEOUT;
            } catch (Exception e) {
                logger.info(e.toString());
                e.printStackTrace();
                channelClose();
                return CHANNELCONNRECTERROR;
            }
        }
        return CHANNELNOTOPEN;
    }
	
	/**
	 * Opens a blocking, keep-alive channel. SO_TIMEOUT comes from the configured seconds, so 30
	 * becomes 30000 ms. Returns 0, or CHANNELOPENERROR on IOException.
	 */
	public int initChannel()
	{
		logger.info("初始化 Socket Channel");

		try {
			tunnel = SocketChannel.open();

			tunnel.configureBlocking(true);
			tunnel.socket().setKeepAlive(true);
			tunnel.socket().setSoTimeout(constants.getInstance().getTimeOut() * 1000);

		} catch (IOException e) {
			e.printStackTrace();
			return CHANNELOPENERROR;
		}
		
		return 0;
	}
	
	

    /**
     * Reads needBytes and passes the array plus the byte count to the login delegate. Returns 0,
     * or -1 on a short read.
     */
    public int receiveFromServer(int needBytes, loginDelegate delegate) {
        clearTmpBuf();
        int readed = sockChannelReceive(needBytes);
        if (readed < 0) {
            return -1;
        }
        delegate.receiveResourceData(tmpBuf.array(), readed);
        return 0;
    }
	
	/**
	 * The 5-byte header carries a big-endian length in bytes 3 and 4, so 0x01 0x2C means 300.
	 * Lengths of 0 or above 4096 are rejected. The body follows at index 5, and the delegate is
	 * told 305 bytes.
	 */
	public int receiveSSLPacket(sslDelegate mDelegate)
	{
		clearTmpBuf();
		
		/* 读出包头 */
		if (sockChannelReceive(constants.SSL_PACKET_HEADER_ORG) != constants.SSL_PACKET_HEADER_ORG)
			return -1;
		
		/* packet total len */
		int totalLen = (tmpBuf.array()[3] & 0xff) << 8 ;
		totalLen = totalLen + (tmpBuf.array()[4] & 0xff);

		if( totalLen <= 0 )
		{
			return -1;
		}

		if( totalLen > 4096 )
		{
			logger.info("totalLen: "+totalLen) ;
			return -1;
		}
		
		if(sockChannelReceive(totalLen) != totalLen )
			return -1;

		/* 包头 + data */
		mDelegate.readSSLPacket(tmpBuf.array(), totalLen + constants.SSL_PACKET_HEADER_ORG);
		
		return 0;
	}

	/* VPN Packet Process Function */
    public int revTCPPacket(sslDelegate mDelegate)
    {
    	clearTmpBuf();
    	
		if( sockChannelReceive( constants.SSL_TCP_DATA_LEN ) != constants.SSL_TCP_DATA_LEN )
			return -1;
		
		// Decodes the 4-byte length prefix at index 0. The body is then read starting at index 4.
		int vpn_packet_len = Util.bytesToInt(tmpBuf.array(), 0);

		// Bounds the length by the space left after the prefix, 32768 - 4 bytes.
		if( vpn_packet_len < 0 || vpn_packet_len > tmpBuf.capacity() - tmpBuf.position() )
		{
			logger.info("vpn_packet_len: "+vpn_packet_len) ;
			return -1;
		}
				
		if( sockChannelReceive(vpn_packet_len) != vpn_packet_len )
			return -1;
        
		mDelegate.readSSLPacket(tmpBuf.array(), vpn_packet_len);        			
		
		return 0;
	}

    /**
     * Reads a 9-byte header whose bytes 7 and 8 give a big-endian data length, so 0x00 0x40 means
     * 64. The data is read in after index 9.
     */
    public int revTCPPacket_SSL(sslDelegate mDelegate) {
        clearTmpBuf();
        if (sockChannelReceive(constants.SSL_PACKET_HEADER) != constants.SSL_PACKET_HEADER)
            return -1;
        int vpn_data_len = (tmpBuf.array()[constants.SSL_PACKET_LEN1] & 0xff) << 8;
        vpn_data_len = vpn_data_len + (tmpBuf.array()[constants.SSL_PACKET_LEN2] & 0xff);
        if (vpn_data_len > tmpBuf.capacity() - tmpBuf.position()) {
            logger.info("vpn_data_len: " + vpn_data_len);
            return -1;
        }
        /* read data */
        if (sockChannelReceive(vpn_data_len) != vpn_data_len)
            return -1;
        mDelegate.readSSLPacket(tmpBuf.array(), vpn_data_len + constants.SSL_PACKET_HEADER_ORG);
        return 0;
    }

    /**
     * Wraps the first len bytes of data without copying.
     */
    public int write2server(byte[] data, int len) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data, 0, len);
        return write2server(byteBuffer);
    }

    /**
     * Loops because one write call may send only part of the buffer. Returns 0 when all bytes were
     * sent, or -1 if the channel is closed or a write throws.
     */
    public int write2server(ByteBuffer byteBuffer) {

        if (tunnel.isOpen()) {
            try {
                while (byteBuffer.hasRemaining()) {
                    tunnel.write(byteBuffer);
                }
            } catch (Exception e) {
                logger.warn(e.toString());
                e.printStackTrace();
                return -1;
            }
        } else {
            logger.warn("CHANNELNOTOPEN");
            return -1;
        }
        return 0;
    }
}
