/*
 * Serves page bitmaps to ImageViews from FileCache, or queues a PhotosLoader on one worker thread
 * that renders through DJContentView.getBitmapNoResetNoWait. The loader caches the JPEG and posts
 * a BitmapDisplayer to the Handler if the view still maps to that page. open and close bracket a
 * session. open clears the cancel flag, arms ischeck, locks the screen and cancels auto drag.
 * close cancels drawing, waits for the worker, then restores drawing, the break point and the
 * screen lock.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.caltemex.showpdf.DJContentView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageLoader {

	private FileCache fileCache;
	private Map<ImageView, Integer> imageViews;
	private ExecutorService executorService;
	private boolean cancelFlag;
	private DJContentView contentView;
	
	public class PhotosLoader implements Runnable {  
		private ImageView image;
		private int pageIndex;
		private int width;
		private int height;
		private float scale;
		private int clarity;
		public PhotosLoader(ImageView image, int pageIndex,int nWidth, int nHeight, float scale, int nClarity) { 
			this.image = image;
			this.pageIndex = pageIndex;
			this.width = nWidth;
			this.height = nHeight;
			this.scale = scale;
			this.clarity = nClarity;
		}  
		@Override  
		public void run() {  
			if(imageViewReused(image, pageIndex))
				return;
			if(cancelFlag)
				return;
			// Cleared as soon as it is read, so cancelDrawWait and recoverDraw run once per open,
			// on the worker thread, before that session's first render.
			if(ischeck){
				ischeck= false;
				contentView.cancelDrawWait();
				contentView.recoverDraw();
			}
			Bitmap bmp=null;
			if(!cancelFlag)
				bmp  = getBitmap(pageIndex, width, height, scale, clarity);
			if(bmp==null)
				return;
			fileCache.set(pageIndex, bmp);
			if(imageViewReused(image, pageIndex))
				return;
			if(cancelFlag)
				return;
			handler.post(new BitmapDisplayer(bmp,image, pageIndex));  
		}  
	}
	
	/**
	 * Bound to the constructing thread's looper; image updates run on that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Returns null when no view was given. synchronized keeps renders through the view one at a
	 * time on this loader, even while an old pool is still finishing.
	 */
	private synchronized Bitmap getBitmap(int currentPage, int width, int height, float scale, int clarity){
		 
		if(contentView ==null)
			return null;
		return contentView.getBitmapNoResetNoWait(currentPage, width, height, scale, clarity);
	}

	public class BitmapDisplayer implements Runnable {
		private Bitmap bitmap;
		private ImageView image;
		private int page;
		public BitmapDisplayer(Bitmap b, ImageView image, int page) {
			bitmap = b;
			this.image = image;
			this.page = page;
		}
		public void run() {  
			if(imageViewReused(image, page))
				return;
			if(image!=null && bitmap!=null)
				image.setImageBitmap(bitmap);
		}  
	}
	public ImageLoader(Context context,  DJContentView contentView) {  
		this.contentView = contentView;
		fileCache = new FileCache(context);  
		// One thread, so pages render in submission order.
		executorService = Executors.newFixedThreadPool(1);   
		imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	public ImageLoader(Context context,  DJContentView contentView,String cachedir) {  
		this.contentView = contentView;
		fileCache = new FileCache(context,cachedir);  
		executorService = Executors.newFixedThreadPool(1);   
		imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	public void clearCache() {  
		fileCache.clearCache();  
	}
	/**
	 * Armed by open and consumed by the first PhotosLoader that passes its reuse and cancel
	 * checks.
	 */
	private boolean ischeck;
	/**
	 * cancelDraw is called before the wait. The wait lasts up to 5000 ms, then shutdownNow is
	 * used, also if the wait is interrupted. The view's draw, break-point and screen-lock state is
	 * then restored, while cancelFlag stays true until open.
	 */
	public void close(){
		this.cancelFlag=true;
		executorService.shutdown();
		if(contentView!=null)
		contentView.cancelDraw();
		try {
			if (!executorService.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
				executorService.shutdownNow();
			}
		} catch (InterruptedException ie) {
			System.out.println("awaitTermination interrupted: " + ie);
			executorService.shutdownNow();
		}
		if(contentView!=null){
			contentView.recoverDraw();
			contentView.recoveryBreakPoint();
			contentView.unLockScreen();
		}
	}
	/**
	 * Returns 0 while cancelled, otherwise 1. A cache hit updates the view at once on the calling
	 * thread. A miss replaces a shut-down pool before submitting, so loading works again after
	 * close followed by open.
	 */
	public int displayImage(ImageView imageView, int pageIndex, int nWidth, int nHeight, float scale, int nClarity){  
		if(cancelFlag)
			return 0;
		Bitmap bitmap = fileCache.get(pageIndex);  
		if( bitmap != null ){ 
			// Recording the page on a hit as well makes any queued loader for an older page treat
			// this view as reused.
			imageViews.put(imageView, pageIndex);
			imageView.setImageBitmap(bitmap); 
		} else{  
			imageViews.put(imageView, pageIndex);
			if( executorService.isShutdown() )
				executorService = Executors.newFixedThreadPool(1);
			
			if(cancelFlag)
				return 0;
			executorService.submit(new PhotosLoader(imageView, pageIndex, nWidth, nHeight, scale, nClarity));
		}
		return 1;
	}

	public boolean imageViewReused(ImageView imageView, int pageInt){
		// Unboxing throws NullPointerException for a view never passed to displayImage. Any mapped
		// page other than pageInt counts as reused.
		int tag = imageViews.get(imageView);
		if( tag!= pageInt ) 
			return true;  
		return false;  
	}

	/**
	 * Must be called after close before displayImage does anything again. Each call also re-arms
	 * the one-time draw reset in PhotosLoader.
	 */
	public void open() {  
		this.cancelFlag=false;
		ischeck= true;
		if(contentView!=null){
			contentView.lockScreen();
			contentView.cancelAutoDrag();
		}
		
	}
}
