/*
 * Appends each message with a newline to a size-rotated log file, opening and closing the stream
 * on each call. Logging failures are ignored, and messages are echoed to the console when skf
 * debug is on.
 */
package cn.telrorix.jce.skf;

import cn.telrorix.jce.provider.GMJCEConf;

public class MyTSMUtil {
	public static void log(String msg){
		DebugOutputStream dout=null;
		try{
				dout=new DebugOutputStream("/dev/shm/logs/skf2.log", true);
				dout.write((msg+"\n").getBytes());
		}catch(Exception e){
		}finally{
			try{
				dout.close();
			}catch(Exception e){}
		}	
		if(GMJCEConf.skfDebug){
		    System.out.println(msg);
		}
	}
	
}
