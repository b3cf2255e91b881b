/*
 * Adds overscroll feedback to a ScrollView: an edge glow at the top or bottom, and a damped shift
 * of the first child that springs back on release. dispatchTouchEvent tracks one active pointer
 * and its last y, feeds pulls into two EdgeEffect objects and moves the child by layout while
 * isNeedMove allows it. draw paints the glows over the normal content and keeps invalidating until
 * they finish. The child is found only in onFinishInflate, so all custom handling is skipped until
 * a child has been inflated.
 */
package com.renlelio.CMC.activity.userInformationsharing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EdgeEffect;
import android.widget.ScrollView;

/**
 * ClassName：CustomScrollView
 * PackageName：com.renlelio.CMC.activity.userInformationsharing
 */

public class CustomScrollView extends ScrollView {
    private View mContentView;
    /**
     * Saved on the first moved frame of a drag and used by bounceBack as the position to return
     * to.
     */
    private Rect mNormalRect = new Rect();// 用于存储contentView的初始位置
    private boolean isMoved = false;// 判断contentView是否移动
    /**
     * Pointer whose y drives the drag; switched when a new finger goes down or the active one
     * lifts.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Baseline for dy; it must be reset whenever the active pointer changes so the shift does not
     * jump.
     */
    private float lastY = 0;
    private EdgeEffect edgeEffectTop;
    private EdgeEffect edgeEffectBottom;
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomScrollView(Context context) {
        super(context);
        init(context);
    }
    private void bounceBack() {
        // Animates from the current offset back to 0 over 300 ms while the layout is reset at
        // once, so the child appears to slide back from where it was dragged.
        TranslateAnimation anim = new TranslateAnimation(0, 0, mContentView.getTop() - mNormalRect.top, 0);
        anim.setDuration(300);
        mContentView.startAnimation(anim);

        // 设置contentView回到初始位置
        mContentView.layout(mNormalRect.left, mNormalRect.top, mNormalRect.right, mNormalRect.bottom);
        isMoved = false;
    }
    private void init(Context context) {
        edgeEffectTop = new EdgeEffect(context);
        edgeEffectBottom = new EdgeEffect(context);
        // Lets this view take part in drawing so the glow painted in draw is rendered.
        setWillNotDraw(false);
    }
    /**
     * 判断是否需要移动contentView
     * @return
     */
    private boolean isNeedMove() {
        // Example: height 800 and content 600 give atEdge at scrollY 0; with
        // OVER_SCROLL_IF_CONTENT_SCROLLS it still returns false because the content does not
        // scroll.
        int scrollY = getScrollY();
        int measuredHeight = mContentView.getMeasuredHeight();
        int height = getHeight();
        // 滚动到顶部或底部时才移动contentView
        boolean atEdge = scrollY <= 0 || scrollY + height >= measuredHeight;
        switch (getOverScrollMode()) {
            case OVER_SCROLL_IF_CONTENT_SCROLLS:
                return measuredHeight > height && atEdge;
            case OVER_SCROLL_NEVER:
                return false;
            default:
                return atEdge;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a child there is nothing to move, so the event goes straight to the normal
        // ScrollView handling.
        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                activePointerId = ev.getPointerId(0);
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Returns -1 when the tracked pointer is not in this event, for example after a
                // move arrives with no preceding down.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return super.dispatchTouchEvent(ev);
                }
                final float y = ev.getY(pointerIndex);
                final float dy = y - lastY;
                int scrollY = getScrollY();
                int measuredHeight = mContentView.getMeasuredHeight();
                int height = getHeight();

                boolean atTop = (scrollY <= 0);
                boolean atBottom = (scrollY + height >= measuredHeight);

                if (atTop && dy > 0) {
                    // The pull is given as a fraction of the view height: a 40 px drag on an 800
                    // px view passes 0.05, with the touch x as a fraction of the width.
                    edgeEffectTop.onPull(dy / height, ev.getX(pointerIndex) / getWidth());
                    invalidate();
                } else if (atBottom && dy < 0) {
                    edgeEffectBottom.onPull(-dy / height, ev.getX(pointerIndex) / getWidth());
                    invalidate();
                }

                if (isNeedMove()) {
                    // 移动contentView
                    if (!isMoved) {
                        // Captures the resting bounds only once per drag, before any shift, so
                        // later frames do not overwrite them with shifted bounds.
                        mNormalRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(), mContentView.getBottom());
                        isMoved = true;
                    }
                    // Damps the shift to 40% of the finger travel; dy of 50 px moves the child 20
                    // px, and the cast truncates toward zero.
                    int deltaY = (int) (dy * 0.4f);
                    mContentView.layout(mContentView.getLeft(), mContentView.getTop() + deltaY, mContentView.getRight(), mContentView.getBottom() + deltaY);
                }
                // Updated on every move, so dy is the change since the previous event and not
                // since the drag started.
                lastY = y;

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Reset contentView's original position
                if (isMoved) {
                    // Only runs if the child was shifted; the glows are released either way so
                    // they fade out.
                    bounceBack();
                }
                edgeEffectTop.onRelease();
                edgeEffectBottom.onRelease();
                invalidate();
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                // A new finger becomes the active pointer, and its y becomes the new baseline.
                activePointerId = ev.getPointerId(index);
                lastY = ev.getY(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                final int index = ev.getActionIndex();
                final int pointerId = ev.getPointerId(index);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = index == 0 ? 1 : 0;
                    if (newPointerIndex < ev.getPointerCount()) {
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                }
                break;
        }

        // Every event still reaches ScrollView, so normal scrolling runs alongside the glow and
        // the child shift.
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        // Each glow is drawn after the content, and invalidate keeps frames coming until its
        // animation reports finished.
        if (!edgeEffectTop.isFinished()) {
            canvas.save();
            canvas.translate(0, 0);
            edgeEffectTop.setSize(width, height);
            edgeEffectTop.draw(canvas);
            canvas.restore();
            invalidate();
        }

        if (!edgeEffectBottom.isFinished()) {
            canvas.save();
            // Moving the origin to the bottom edge and rotating 180 degrees around its centre
            // makes the bottom glow spread upward into the view.
            canvas.translate(0, height);
            canvas.rotate(180, width / 2f, 0);
            edgeEffectBottom.setSize(width, height);
            edgeEffectBottom.draw(canvas);
            canvas.restore();
            invalidate();
        }
    }
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Find the child view that we want to control (contentView)
        if (getChildCount() > 0) {
            // Only the first child is tracked, matching ScrollView's single direct child.
            mContentView = getChildAt(0);
        }
    }

}
