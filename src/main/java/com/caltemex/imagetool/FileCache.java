/*
 * Stores page bitmaps as JPEG files named by page number, such as 3.jpg, in one directory. That
 * directory is either a caller-given path or caltemex/cacheDir under external storage. get looks
 * for the exact file name in the directory listing and decodes the match, set replaces the file,
 * and clearCache deletes the directory's entries.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {

	private  File cacheDir;

	public FileCache(Context context) {  
		// With no directory given, the cache lives under caltemex/cacheDir on external storage;
		// mkdirs failures are not reported.
		cacheDir=new File(Environment.getExternalStorageDirectory()+
				File.separator+"caltemex" +File.separator+"cacheDir");
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	} 

	public FileCache(Context context, String newCacheDir) {
		cacheDir=new File(newCacheDir);
		if(!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public static Bitmap getBitmap(String imagePath){
		return BitmapFactory.decodeFile(imagePath);
	}

	/**
	 * 将图片保存至SDK卡中
	 * @param bm
	 * @param filePath
	 */
	private static void saveJpg(Bitmap bm, String filePath/*xxx.jpg*/){
		File file = new File(filePath);
		try
		{
			FileOutputStream out = new FileOutputStream(filePath);
			// 100 is the highest JPEG quality. An IOException is only printed, so set gives no
			// sign of failure.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out); 
			out.close(); 
			
		}catch (IOException e){
			e.printStackTrace();
		}
	}

	//清除缓存
	public void clearCache(){
		// listFiles returns null for a missing or unreadable directory. A subdirectory that is not
		// empty cannot be deleted and stays.
		File[] files=cacheDir.listFiles();  
		if(files==null)
			return;
		for(File f:files)
			f.delete();
	}

	public Bitmap get(int page){
		String jpgName = page + ".jpg";
		// Yields null when the directory cannot be listed or no name matches exactly. A match can
		// still decode to null if the file is not a readable image.
		String[] str = cacheDir.list();
		if (str == null)
			return null;
		for ( String name : str ){
			if ( jpgName.equals(name) ){
				String jpgAbsoluteName = cacheDir.getAbsolutePath() + File.separator + jpgName;
				return getBitmap(jpgAbsoluteName);
			}
		}
		return null;
	}

	public void set(int page, Bitmap bitmap){
		String filename=cacheDir.getAbsolutePath()+File.separator + page + ".jpg";
		File f = new File(filename);
		// The old file is removed first so that an earlier image of the page is replaced.
		if(f.exists())
			f.delete();
		saveJpg(bitmap, filename);
	}
}
