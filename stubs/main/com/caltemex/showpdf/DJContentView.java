/*
 * Stand-in for the seal kit's document view (com.caltemex.showpdf.DJContentView), a renderer over the
 * native seal engine, which no registry serves. It shows no document: it only keeps the strokes the
 * finger writes on it, in the pen's width and colour, and gives them back as a bitmap. The document
 * calls answer as the engine does with nothing open: no page bitmap, and the page viewer's draw and
 * screen calls do nothing.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DJContentView extends View {

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private int penWidth = 10;
    private int penColor = 0xFF000000;

    public DJContentView(Context context) {
        super(context);
    }

    public DJContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPenAttr(int width, int color) {
        penWidth = width;
        penColor = color;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(penWidth);
            paint.setColor(penColor);
            Path path = new Path();
            path.moveTo(event.getX(), event.getY());
            paths.add(path);
            paints.add(paint);
        } else if (!paths.isEmpty()) {
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }

    /** The handwriting, or null while nothing is written. */
    public Bitmap getBitmap_gt() {
        if (paths.isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch on a page view (DJImageView): written as on this view. */
    public boolean onTouchEvent_gt(MotionEvent event) {
        return onTouchEvent(event);
    }

    /** No page to draw: no page bitmap. */
    public Bitmap getBitmapNoResetNoWait(int page, int width, int height, float scale, int clarity) {
        return null;
    }

    public void cancelDraw() {
    }

    public void cancelDrawWait() {
    }

    public void recoverDraw() {
    }

    public void recoveryBreakPoint() {
    }

    public void lockScreen() {
    }

    public void unLockScreen() {
    }

    public void cancelAutoDrag() {
    }

    public int forceDelNode(String nodeName) {
        return 0;
    }

    public void freshClearReadyPDF() {
        invalidate();
    }

    public String getCurrUserName() {
        return "";
    }

    public int testSaveFileEx(String path, int mode) {
        return 0;
    }
}
