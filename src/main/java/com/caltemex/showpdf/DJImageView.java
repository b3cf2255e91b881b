package com.caltemex.showpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows bitmaps from an attached DJContentView and passes every touch event to it. Each bitmap
 * passed to setImageBitmap gets a vertical line drawn at baseLinePosition times its width before
 * it is displayed. Action codes, finger-writing and tool-type flags are only stored here for other
 * code to read and change. setContentView must be called before any touch arrives and before
 * freshPDF_gt runs, since init leaves contentView null.
 */
public class DJImageView extends ImageView {

	private DJContentView contentView;
	
	/**
	 * Both action fields start at 4, and init sets them back to 4.
	 */
	private int currAction = 4;//当前动作
	private int oldAction = 4; //上一个动作
	private boolean isUseFingerWrite;
	/**
	 * A fraction of bitmap width. For example, 0.67 on a 1000-pixel-wide bitmap puts the line at x
	 * = 670.
	 */
	private float baseLinePosition=0.67f;
	private boolean toolTypeSensitive = true;
	public DJImageView(Context context) {
		super(context);
		init();
	}

	public DJImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DJImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public DJImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void freshPDF_gt(){
		this.setImageBitmap(contentView.getBitmap_gt());
	}
	
	public float getBaseLinePosition() {
		return baseLinePosition;
	}
	
	public DJContentView getContentView() {
		return contentView;
	}

	public int getCurrAction() {
		return currAction;
	}

	public int getOldAction() {
		return oldAction;
	}

	/**
	 * Every constructor calls init. It does not reset baseLinePosition or toolTypeSensitive, which
	 * keep their field initial values.
	 */
	public void init() {
		contentView = null;
		currAction = 4;
		oldAction = 4;
		isUseFingerWrite = true;
		this.setLayoutParams(new 
				ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public boolean isToolTypeSensitive() {
		return toolTypeSensitive;
	}

	public boolean isUseFingerWrite() {
		return isUseFingerWrite;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return contentView.onTouchEvent_gt(event);
	}
	
    public void setBaseLinePosition(float baseLinePosition) {
		this.baseLinePosition = baseLinePosition;
	}
	
	public void setContentView(DJContentView contentView) {
		this.contentView = contentView;
	}

	public void setCurrAction(int currAction) {
		this.currAction = currAction;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		
		// The Canvas draws straight into the caller's bitmap, so that bitmap is changed and must
		// be mutable.
		Canvas cv=new Canvas(bm);
		Paint pt=new Paint();
		pt.setColor(0xFF000000);
		pt.setStrokeWidth(1);
		
		// 在基线位置画一条竖线
		int h = bm.getHeight();
		int y=0;
		// Draws back-to-back 5-pixel segments and stops once 5 or fewer pixels remain. With h =
		// 12, segments cover 0–5 and 5–10, and the last 2 rows stay unmarked.
		while(h-y>5){
			cv.drawLine(bm.getWidth()*baseLinePosition, y, bm.getWidth()*baseLinePosition, y+5, pt);
			y+=5;
		}
		super.setImageBitmap(bm);
	}

	public void setOldAction(int oldAction) {
		this.oldAction = oldAction;
	}

	public void setToolTypeSensitive(boolean toolTypeSensitive) {
		this.toolTypeSensitive = toolTypeSensitive;
	}

	public void setUseFingerWrite(boolean isUseFingerWrite) {
		this.isUseFingerWrite = isUseFingerWrite;
	}

	
}
