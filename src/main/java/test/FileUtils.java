/*
 * Static file helpers: copy a file while creating the target's parent directories, delete a
 * directory tree, read a whole file into memory, and overwrite or append byte ranges. del and
 * delEx recurse into each other to walk subdirectories depth first. Failures are mostly absorbed:
 * copy returns false, the writers print the stack trace, and only read throws.
 */
package test;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static boolean copy(String oldPath, String newPath) {
		
		boolean bRet = false;
		File f = new File(oldPath);
		// copy returns false without touching the target when the source is not an existing
		// regular file.
		if (f.isFile() == false || f.exists() == false) {
			return bRet;
		}
 
		// The parent path is cut at the last platform separator; for example, "a/b/c.txt" with "/"
		// gives "a/b/", which mkdirs creates. A target with no separator creates no directories.
		int idx = newPath.lastIndexOf(System.getProperty("file.separator"));
		if (idx != -1) {
			String p = newPath.substring(0, idx + 1);
			f = new File(p);
			f.mkdirs();
		}
		try {
			File oldfile = new File(oldPath);
			File newfile = new File(newPath);
			FileInputStream in = new FileInputStream(oldfile);
			FileOutputStream out = new FileOutputStream(newfile);
 
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			out.close();
			bRet = true;
		} catch (Exception e) {
			bRet = false;
		}
 
		return bRet;
	}
	
	/**
	 * delEx empties the directory first, because File.delete only removes a directory once it is
	 * empty.
	 */
	public static void del(String sPath) {
		delEx(sPath);
		File f = new File(sPath);
		f.delete();
	}
 
	public static void delEx(String sPath) {
		File f = new File(sPath);
		File[] fList = f.listFiles();
		if (fList != null) {
			for (int i = 0; i < fList.length; ++i) {
				if (fList[i].isFile()) {
					fList[i].delete();
				}
				// Subdirectories go back through del, which empties them and then removes them,
				// giving the recursion.
				if (fList[i].isDirectory()) {
					del(fList[i].getPath());
				}
			}
		}
	}
	
	/**
	 * Returns null when the file does not exist and throws once the reported length exceeds 64
	 * MiB, which is 67108864 bytes. readFully fills the whole buffer or throws EOFException.
	 */
	public static byte[] read(String file) throws IOException {

		File f = new File(file);
		if (f.exists() == false) {
			return null;
		}
		int len = (int) f.length();
		if (len > 64 * 1024 * 1024) {
			throw new IOException("too large");
		}
		byte[] buf = new byte[len];
		DataInputStream dis = new DataInputStream(new FileInputStream(f));
		dis.readFully(buf);
		dis.close();
		return buf;
	}
	public static void write(String file, byte[] data) {
		if(data==null)
			return;
		write(file,data,0,data.length);
	}
	/**
	 * Opening without the append flag truncates any existing file before writing len bytes
	 * starting at off.
	 */
	public static void write(String file, byte[] data,int off,int len) {
		FileOutputStream fw = null;
		try {
			fw = new FileOutputStream(file);
			fw.write(data,off,len);
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static void writeEx(String file, byte[] data)
	{
		writeEx(file,data,0,data.length);
	}
 
	/**
	 * Opening with append set to true adds the bytes after the file's existing contents.
	 */
	public static void writeEx(String file, byte[] data,int off,int len)
	{
		FileOutputStream fw = null;
		try {
			fw = new FileOutputStream(file,true);
			fw.write(data,off,len);
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
			}
		}
	}
 
}
