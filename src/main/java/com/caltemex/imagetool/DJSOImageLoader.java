/*
 * Loads rendered page bitmaps into ImageViews, taking them from FileCache when present and
 * otherwise rendering them through a DJSOInterface on one background thread. displayImage records
 * in a weak, synchronized map which page each view currently wants. PhotosLoader renders the page,
 * caches it and posts a BitmapDisplayer to the Handler; both consult the map, so a view rebound to
 * another page never receives a stale image. close sets cancelFlag and stops the executor.
 * displayImage then returns 0 until open clears the flag.
 */
package com.caltemex.imagetool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.caltemex.showpdf.DJSOInterface;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DJSOImageLoader {
	
	private FileCache fileCache;
	/**
	 * Weak keys let views be collected. The map is synchronized because both the worker thread and
	 * the Handler's thread read it.
	 */
	private Map<ImageView, Integer> imageViews;
	private ExecutorService executorService;
	/**
	 * Set by close and cleared only by open. It is checked before and after rendering, so queued
	 * work stops early once closing begins.
	 */
	private boolean cancelFlag;
	private DJSOInterface util;
	
	
	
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
			// The reuse check runs before rendering, to skip views rebound while the task was
			// queued. It runs again after rendering, since the render can take long.
			if(imageViewReused(image, pageIndex))
				return;
			if(cancelFlag)
				return;
			Bitmap bmp=null;
			if(!cancelFlag)
				bmp  = getBitmap(pageIndex, width, height, scale, clarity);
			if(bmp==null)
				return;
			// The bitmap is cached even if the view has since been reused, so a later request for
			// this page hits the cache.
			fileCache.set(pageIndex, bmp);
			if(imageViewReused(image, pageIndex))
				return;
			if(cancelFlag)
				return;
			handler.post(new BitmapDisplayer(bmp,image, pageIndex));  
		}  
	}
	
	/**
	 * The Handler binds to the looper of the thread that constructs the loader, so BitmapDisplayer
	 * runs on that thread.
	 */
	private Handler handler = new Handler();
	
	private synchronized Bitmap getBitmap(int currentPage, int width, int height, float scale, int clarity){
		if(util != null)
			return util.getBitmap(currentPage, width, height, scale, clarity);
		return null;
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
	
	public DJSOImageLoader(Context context, DJSOInterface util) {  
		this.util = util;
		fileCache = new FileCache(context);  
		// With a single thread, pages render one at a time in the order they were submitted.
		executorService = Executors.newFixedThreadPool(1);   
		imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	
	public DJSOImageLoader(Context context, DJSOInterface util, String cachedir) {  
		this.util = util;
		fileCache = new FileCache(context, cachedir);  
		executorService = Executors.newFixedThreadPool(1);   
		imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, Integer>());
	}
	
	public void clearCache() {  
		fileCache.clearCache();  
	}
	/**
	 * Before waiting, the interface is given SET_CANCEL_ALL=1 and cancelDrawPage. Up to 5000 ms is
	 * then allowed before shutdownNow, which is also used if the wait is interrupted. Afterwards
	 * the value is reset to 0, while cancelFlag stays true.
	 */
	public void close(){
		this.cancelFlag=true;
		executorService.shutdown();
		if(util!=null){
			util.setValue("SET_CANCEL_ALL", "1");
			util.cancelDrawPage();
		}
		try {
			if (!executorService.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
				executorService.shutdownNow();
			}
		} catch (InterruptedException ie) {
			System.out.println("awaitTermination interrupted: " + ie);
			executorService.shutdownNow();
		}
		
		if(util!=null)
			util.setValue("SET_CANCEL_ALL", "0");
	}
	/**
	 * Returns 0 and does nothing while cancelled, otherwise returns 1. A cache hit sets the bitmap
	 * at once on the calling thread. For a miss, say page 3 with no 3.jpg after close and open,
	 * the shut-down pool is replaced and a PhotosLoader is submitted to the new one.
	 */
	public int displayImage(ImageView imageView, int pageIndex, int nWidth, int nHeight, float scale, int nClarity){  
		if(cancelFlag)
			return 0;
		Bitmap bitmap = fileCache.get(pageIndex);  
		if( bitmap != null ){ 
			// The map is updated on a cache hit too, so a still-queued loader for an older page
			// sees the view as reused and drops its result.
			imageViews.put(imageView, pageIndex);
			imageView.setImageBitmap(bitmap); 
		}else{  
			imageViews.put(imageView, pageIndex);
			
			if( executorService.isShutdown() )
				executorService = Executors.newFixedThreadPool(1);
			
			if(cancelFlag)
				return 0;
			executorService.submit(new PhotosLoader(imageView, pageIndex, nWidth, nHeight, scale, nClarity));
		}
		return 1;
	}

	public DJSOInterface getDJSOInterface(){
		return util;
	}
	public boolean imageViewReused(ImageView imageView, int pageInt){
		// Unboxing throws if the view has no entry, so this is only valid for views passed through
		// displayImage.
		int tag = imageViews.get(imageView);
		if( tag!= pageInt ) 
			return true;  
		return false;  
	}
	
	public void open() {  
		this.cancelFlag=false;
	}
}
