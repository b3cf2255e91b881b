/*
 * Hosts the shuffled keypad from KeyBoard in a PopupWindow placed near the bottom of the screen.
 * The constructor wraps the caller's listener so digit and delete presses pass through while the
 * confirm key dismisses the popup. showKeyBoard builds the popup and its keypad on first use and
 * reuses them afterwards.
 */
package com.renlelio.mshield.sof.ui.keyboard;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class KeyBoardPopupWindow {
	private Context mContext;

	private KeyBoard.AgreeListener mAgreeListener;

	private KeyBoard keyBoard;
	private PopupWindow popupWindow;

	public KeyBoardPopupWindow(Context context, KeyBoard.AgreeListener listener) {
		mContext = context;

		if (keyBoard == null) {
			// Forwards through the mAgreeListener field, which is read on each press, so assigning
			// it after this block works.
			keyBoard = new KeyBoard(context, new KeyBoard.AgreeListener() {
				@Override
				public void addText(String value) {
					mAgreeListener.addText(value);
				}

				@Override
				public void removeText() {
					mAgreeListener.removeText();
				}
				@Override
				public void dissKeyBoard() {
					popupWindow.dismiss();
				}
			});
		}
		mAgreeListener = listener;
	}

	public void showKeyBoard(View anchor) {
		// Built once, so the digit order chosen then is reused for every later showing of this
		// popup.
		if (popupWindow == null) {
			LinearLayout keyBoardLinearlayout = keyBoard
					.getKeyBoardLinearlayout();
			popupWindow = new PopupWindow(keyBoardLinearlayout,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(false);
		}

		if (popupWindow.isShowing() == false) {
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			int mHeightPixels = outMetrics.heightPixels;
			// Measures with an unspecified spec to get the keypad height before it is attached.
			// The y offset is screen height minus keypad height minus 50 px, e.g. 1920 − 700 − 50
			// = 1170 from the top.
			popupWindow.getContentView().measure(
					View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);
			int keyboardHeight = popupWindow.getContentView()
					.getMeasuredHeight();
			popupWindow.showAtLocation(anchor, Gravity.TOP, 0, mHeightPixels
					- keyboardHeight - 50);
			popupWindow.update();
			// Needed because the confirm key left the keypad layout GONE.
			keyBoard.showKeyBoard();
		}
	}
}
