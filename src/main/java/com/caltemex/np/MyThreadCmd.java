/*
 * A background thread that runs a TCP server on a fixed port and serves one connection at a time,
 * reading a single length-prefixed command packet from each and answering on the same socket. Each
 * packet starts with a 4-byte total length, a 0xDE start tag, version, command type, result code,
 * four reserved bytes, and then the command data. Commands either post their data to the Handler,
 * answer status queries from the issave/filedata pair set by other code, or park the output stream
 * in photoOut until sendPhotoData replies later. Replies use a 4-byte length that counts itself,
 * then the payload, then a 0x00 terminator.
 */
package com.caltemex.np;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

import srvSeal.Base64;

public class MyThreadCmd extends Thread {
	private byte[] filedata;
	private boolean issave;


	private Handler myhandler;
	public final int	SERVER_PORT = 10086;//服务端口
	public ServerSocket	serverSocket = null;
	public Socket		socket	= null;
	/**
	 * Cleared by closeSocket, so the accept loop stops once the current iteration ends.
	 */
	private boolean mainThreadFlag = true;// 线程是否停止标识
	private BufferedOutputStream out = null;//向客户端发送信令的
	/**
	 * Set only by GET_PHOTO and taken by sendPhotoData, so a client can wait for a photo while the
	 * loop serves later connections.
	 */
	private BufferedOutputStream photoOut = null;//等待照片的客户端
	private BufferedInputStream in = null;//读取客户信令的

	public MyThreadCmd(Handler handler) {
		myhandler = handler;
		filedata=null;
		issave=false;
	}
	public void run() {
		doListen();
	}

	public void sendPhotoData(File file){
		// The field is cleared before writing, so each parked stream gets at most one reply.
		BufferedOutputStream out = photoOut;
		photoOut = null;
		try {
			byte[] desByte =  getBytes(file);
			byte[] bFileData = Base64.encodeToByte(desByte);
			// The length counts the 4 length bytes and the terminator, so 100 encoded bytes give
			// 105.
			int len= bFileData.length+4+1;
			byte[] bLen = MyUtil.intToByte(len);
			out.write( bLen );
			out.write( bFileData );
			out.write( 0x00 );
			out.flush();
			
			out.close();
			out=null;
		} catch (IOException e) {
			closeSocket();
			e.printStackTrace();
		}
	}
	//发送未完成1个字节
	public void sendNotFinished()  {
		try {
			// A frame of 5 is just the length and the terminator, with no payload, which signals
			// that no saved data is ready.
			byte[] bLen = MyUtil.intToByte(5);
			out.write( bLen );
			out.write( 0x00 );
			out.flush();
			
			out.close();
			out=null;
		} catch (IOException e) {
			closeSocket();
			e.printStackTrace();
		}
	}
	public void writeBytes(byte[] bytes ){
		// Unlike the other replies, this prefix holds only the payload size, without the 4 length
		// bytes or a terminator.
		byte[] bLen = MyUtil.intToByte(bytes.length);
		try {
			out.write( bLen );
			out.flush();
			out.write(bytes);
			out.flush();
			
			out.close();
			out=null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public  boolean isIssave() {
		return issave;
	}
	public  void setIssave(boolean pIssave) {
		issave = pIssave;
	}
	public  void setFiledata(byte[] pFiledata) {
		filedata = pFiledata;
	}
	public  byte[] getFiledata() {
		return filedata;
	}

	/**
	 * Reads the whole file in 2048-byte chunks, returning null if the file is null, missing or
	 * unreadable.
	 */
	public byte[] getBytes(File file) {
		if(file ==null || !file.exists()){
			return null;
		}
		try {
			InputStream is = new FileInputStream(file);
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			byte[] imgdata = new byte[2048];
			while ((ch = is.read(imgdata)) != -1) {
				bytestream.write(imgdata, 0, ch);
			}
			is.close();
			bytestream.close();
			return bytestream.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Closing the server socket makes a blocked accept throw, which ends doListen through its
	 * outer catch.
	 */
	public void closeSocket(){
		try{
			mainThreadFlag = false;//主线程停止标识

			if (null!= in){
				in.close();
			}

			if (null!= out) {
				out.close();
			}

			if (null != serverSocket ){
				try
				{
					serverSocket.close();
					serverSocket = null;
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	/**
	 * 循环监听
	 */
	private void doListen(){
		serverSocket = null;
		try{
			serverSocket = new ServerSocket(SERVER_PORT);
			while(mainThreadFlag){
				// Blocks until a client connects, and each connection carries one command.
				socket = serverSocket.accept();
				try{
					out = new BufferedOutputStream( socket.getOutputStream() );
					in = new BufferedInputStream( socket.getInputStream() );
					byte[] bih = new byte[4];//接收包总长度
					int rlen = 0;
					rlen = in.read(bih,0,4);//读取4个字节
					if(rlen != -1){
						int nPackLen = MyUtil.bytesToInt( bih );
						CmdStruts struts = getCmdStruts( in,nPackLen );
						// Null means the stream ended, the first byte was not 0xDE, or the length
						// was under 12.
						if( null == struts ){
							socket.close();
							continue;
						}
						switch( struts.bCmdType ){
							case (byte)0x0B:{
								// Command data is decoded as GBK text, and the reply of length 6
								// is 4 length bytes, "1" and the terminator.
								String dwCmdData = new String( struts.dwCmdData,"gbk");
								if( null!=myhandler )
								{
									Message msg = myhandler.obtainMessage();
									msg.what= 10002;
									Bundle bundle = new Bundle();
									bundle.putString("DATA",dwCmdData );
									msg.setData( bundle );
									myhandler.sendMessage( msg );
								}
								//长度6（长度4+返回1+结束符1）
								byte[] bLen = MyUtil.intToByte(6);//包长度6
								out.write( bLen );
								out.write( "1".getBytes("gbk") ) ;//成功
								out.write( 0x00 );
								out.flush();
								out.close();
								out=null;
								break;
							}
							case (byte)0x0C:{
								//查询状态或拍照
								String dwCmdData = new String( struts.dwCmdData,"gbk");//原始的命令data
								if ("GET_CURRENT_STATUS".equals( dwCmdData.trim() )){
									//返回文件数据
									if(issave) {
										// For example, 100 bytes of file data give 4 + 3 + 100 + 1
										// = 108.
										int len = 7 + filedata.length+1;//长度4+"ST1"3+文件数据+结束符1
										byte[] bLen = MyUtil.intToByte(len);//包长度信息
										out.write( bLen );
										out.write( "ST1".getBytes() );//ST1
										out.write( filedata );
										out.write( 0x00 );
										out.flush();
										out.close();
										out=null;
										//发送后清除标志和数据
										issave=false;
										filedata=null;
									}else{
										//无数据
										sendNotFinished() ;
									}
								}else if ("GET_PHOTO".equals( dwCmdData.trim() )){
									//通知其他窗口启动照片拍照并返回数据
									photoOut = out;
									Message msg = new Message();
									msg.what= 10003;
									myhandler.sendMessage( msg );
								}
								break;
							}
							case (byte)0x04:{
								// The payload is Base64 text, and its decoded bytes go to the
								// Handler as message 10001.
								byte[] bpic = Base64.decode( new String( struts.dwCmdData,"gbk"));//解码
								if( null!=myhandler ){//通知主线程
									Message msg = myhandler.obtainMessage();
									msg.what= 10001;
									Bundle bundle = new Bundle();
									bundle.putByteArray("DATA",bpic );
									msg.setData( bundle );
									myhandler.sendMessage( msg );
								}
								byte[] bLen = MyUtil.intToByte(6);//包长度6
								out.write( bLen );
								out.write( "1".getBytes("gbk") ) ;//成功
								out.write( 0x00 );
								out.flush();
								out.close();
								out=null;
								break;
							}
							default:break;
						}

					}
				}
				catch( Exception e ){
					closeSocket();
					e.printStackTrace();
				}
			}

		}
		catch( IOException e){
			closeSocket();
			e.printStackTrace();
		}
	}
	/**
	 * Builds a command from the bytes after the length prefix, returning null if the stream ends
	 * before the tag or the tag is not 0xDE.
	 */
	private CmdStruts getCmdStruts( InputStream in, int nPackLen ){
		CmdStruts struts =null;
		try{
			byte[] b= new byte[1];
			if( in.read(b)==-1 ){
				return struts;
			}
			if( b[0]==(byte)0xDE )
			{
				struts = new CmdStruts();
				struts.nPackLen = nPackLen;
				struts.bStartTag= (byte) 0xDE;//开始符
				struts.bVersion = (byte) in.read() ;//协议版本
				struts.bCmdType = (byte) in.read() ;//命令类型
				struts.bResultCode = (byte) in.read() ;//返回码
				// The header is 4 length bytes, tag, version, type, result and 4 reserved bytes,
				// 12 in all, so a length of 20 leaves 8 bytes of data.
				int nLen= nPackLen-12;
				if( nLen < 0 ){
					return null;
				}
				in.read();//预留位
				in.read();//预留位
				in.read();//预留位
				in.read();//预留位
				//读取到流结束或数据读满为止
				byte[] temp= readBody( in, nLen );//命令数据
				struts.dwCmdData=temp;
			}
		}
		catch(IOException e){
			closeSocket();
			e.printStackTrace();
		}
		return struts;
	}
	//接收的文件数据
	private byte[] loadFiledata( InputStream in ){
		// Reads a second 4-byte length and then up to that many bytes. This length does not count
		// its own 4 bytes.
		byte[] bihFledata = new byte[4];//接收包总长度
		byte[] fileData = null;
		try{
			if( in.read(bihFledata)!=-1 ){
				int nLen = MyUtil.bytesToInt( bihFledata );
				if( nLen >= 0 ){
					fileData = readBody( in, nLen );
				}
			}
		}catch(IOException e){
			closeSocket();
			e.printStackTrace();
		}
		return fileData;
	}
	//按实际收到的数据读取，最多nLen个字节
	private static byte[] readBody( InputStream in, int nLen ) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int nRead=0;
		int nTotal=0;
		// Stops at nLen or at end of stream, so the result can be shorter than asked. The min caps
		// each read, so no bytes past nLen are consumed.
		while ( nTotal < nLen && ( nRead=in.read(buf, 0, Math.min(buf.length, nLen-nTotal)) ) > 0 ){
			body.write(buf, 0, nRead);
			nTotal += nRead;
		}
		return body.toByteArray();
	}
}
