/*
 * Keeps one blob of data in a single file named gmtsm_skf.data in the user's home directory. read
 * and write log the OS name and then use the same file-based routines on every OS. Both report
 * results through int codes instead of exceptions, with 0 for success.
 */
package cn.telrorix.jce.skf;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MyTSMStorage {
	private static String getFilename(){
		String usrHome=System.getProperty("user.home");
		System.out.println("usrHome="+usrHome);
		String SP=System.getProperty("file.separator");
		System.out.println("SP="+SP);
		String filename=usrHome+SP+"gmtsm_skf.data";
		System.out.println("filename="+filename);
		return filename;
	}
	public int read(byte[] rs,int offset,int len){
		String osName=System.getProperty("os.name").toLowerCase();
		System.out.println("SKF: os="+osName);
		return read4Win(rs,offset,len);
	}
	public int read4Win(byte[] rs,int offset,int len){
		try{
			
			String filename=getFilename();
			File file=new File(filename);
			if(!file.exists()){
				return -1;
			}
			// Return codes are -1 for no file, -2 for a file over 64 MiB, -3 when len is larger
			// than the file, and -4 for any exception. Reading starts at the file's first byte and
			// fills rs from offset.
			int max=64*1024*1024;
			int fileSize=(int)file.length();
			if(fileSize>max){
				return -2;
			}
			if(len>fileSize){
				return -3;
			}
			DataInputStream dis=new DataInputStream(new FileInputStream(file));
			dis.readFully(rs, offset, len);
			dis.close();
			return 0;
		}catch(Exception e){
			e.printStackTrace();
			return -4;
		}
	}
	public int write(byte[] data,int dataoffset,int datalen){
		String osName=System.getProperty("os.name").toLowerCase();
		System.out.println("SKF: os="+osName);
		return write4Win(data,dataoffset,datalen);
	}
	public int write4Win(byte[] data,int dataoffset,int datalen){
		String filename=getFilename();
		FileOutputStream fout=null;
		try{
			// Opens without append, so each write replaces the whole file content.
			fout=new FileOutputStream(filename);
			fout.write(data,dataoffset,datalen);
			fout.flush();
		}catch(Exception e){
			e.printStackTrace();
			return -1;
		}finally{
		   try{
			   // If opening failed, fout is null and the resulting exception is absorbed here,
			   // which leaves the -1 result.
			   fout.close();
		   }catch(Exception e){}
		}
		return 0;
	}
}
