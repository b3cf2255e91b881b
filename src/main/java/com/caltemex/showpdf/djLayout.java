package com.caltemex.showpdf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 *
 * djLayout监听键盘开关
 *
 * */

public class djLayout extends RelativeLayout {//监听键盘开关状态

    public final static byte KEYBOARD_STATE_SHOW = -3;
    public final static byte KEYBOARD_STATE_HIDE = -2;
    public final static byte KEYBOARD_STATE_INIT = -1;
    private boolean mHasInit;
    private boolean mHasKeybord;
    private int mHeight;
    private onKybdsChangeListener mListener;
    private byte oldState;

    public djLayout(Context context) {
        super(context);
    }

    public djLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public djLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        //首次检测高度，没有则说明键盘没弹出
        if (!mHasInit) {
            mHasInit = true;
            // b is the bottom edge relative to the parent, so this reference works as a height
            // only while the top stays fixed.
            mHeight = b;
            oldState=KEYBOARD_STATE_INIT;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
            }
        } else {
            // For example, with a first bottom of 1800, a layout at 1000 reports SHOW and a later
            // layout at 1800 reports HIDE. If the first layout happens at 1000, a later 1800 only
            // raises the maximum and reports nothing.
            mHeight = mHeight < b ? b : mHeight;//取最大高度的
        }
        //高度变小，说明键盘弹出
        if (mHasInit && mHeight > b) {
            mHasKeybord = true;
            // oldState keeps repeated layouts with the keyboard open from reporting SHOW again.
            if(oldState!=KEYBOARD_STATE_SHOW){
                oldState=KEYBOARD_STATE_SHOW;
                if (mListener != null) {
                    mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
                }
            }
        }
        //高度变大，说明键盘隐藏
        if (mHasInit && mHasKeybord && mHeight == b) {
            mHasKeybord = false;
            oldState=KEYBOARD_STATE_HIDE;
            if (mListener != null) {
                mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
            }
        }
    }

    /**
     * 设置键盘状态监听。
     *
     * @param listener 键盘状态变化监听
     */
    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
