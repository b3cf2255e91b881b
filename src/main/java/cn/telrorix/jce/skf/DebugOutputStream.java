/*
 * Output stream that writes to a file and rotates it by size. Every write adds to a byte count,
 * and once the count exceeds max the file is moved to a single backup with a ".1" suffix and a
 * fresh file is started. Writes are synchronized so the count and the rotation stay consistent
 * between threads.
 */
package cn.telrorix.jce.skf;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DebugOutputStream extends OutputStream{
	private long max=10*1024*1024;
	private String fileName=null;
	private long count=0;
	private FileOutputStream fout=null;
	public DebugOutputStream(String filename)throws FileNotFoundException{
		this(filename, false);
	}
	public DebugOutputStream(String filename,boolean append)throws FileNotFoundException{
		fileName=filename;
		if(!append){
			fout=new FileOutputStream(fileName);
			count=0;
		}else{
			fout=new FileOutputStream(fileName,true);
			// In append mode the count starts at the existing file size, so rotation takes earlier
			// content into account.
			count=new File(filename).length();
		}
	}
	private void check(){
		// This runs after each write, so a file can exceed max by up to one write's length before
		// it is moved; with the default 10 MiB, byte 10,485,761 triggers rotation.
		if(count>max){
			String backfile=fileName+".1";
			try{
				fout.close();
			}catch(Exception e){}
			try{
				// The old backup is deleted first so the rename can take its name, which keeps
				// only one backup.
				new File(backfile).delete();
			}catch(Exception e){}
			try{
				new File(fileName).renameTo(new File(backfile));
			}catch(Exception e){}
			try{
				fout=new FileOutputStream(fileName);
				count=0;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	public void close(){
		try{
			fout.close();
		}catch(Exception e){
			
		}
		try{
			super.close();
		}catch(Exception e){
			
		}
	}
	public long getMax() {
		return max;
	}
	public void setMax(long max) {
		this.max = max;
	}
	@Override
	public synchronized void write(int oneByte) throws IOException {
		fout.write(oneByte);
		count++;
		check();
	}
	@Override
	public synchronized void write(byte[] arr) throws IOException {
		fout.write(arr);
		count+=arr.length;
		check();
	}
	@Override
	public synchronized void write(byte[] arr, int off, int len)
			throws IOException {
		fout.write(arr, off, len);
		count+=len;
		check();
	}
}
