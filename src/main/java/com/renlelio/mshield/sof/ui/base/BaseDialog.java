/*
 * Base for the PIN dialogs: it sets the window flags, hides the system soft keyboard on given
 * fields and routes a custom keyboard popup into whichever EditText last took focus or a click.
 * onCreate calls the subclass setLayout, then initView, then builds the popup. Subclasses call
 * cancelKeyBord and setEditListener on their fields while building. Results go out through one of
 * two listener types, chosen by the constructor used.
 */
package com.renlelio.mshield.sof.ui.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.renlelio.mshield.sof.ui.keyboard.KeyBoard;
import com.renlelio.mshield.sof.ui.keyboard.KeyBoardPopupWindow;

public abstract class BaseDialog extends AlertDialog implements
		android.view.View.OnClickListener {

	public String MAKE_TIPS = "用户PIN";
	public Context mContext;
	public AgreeChangeListener mAgreeChangeListener;
	public AgreeListener mAgreeListener;
	private KeyBoardPopupWindow keyBoardPopupWindow;
	/**
	 * The field the keyboard popup writes to; only the focus and click listeners from
	 * setEditListener set it.
	 */
	private EditText publicEdit;

	public BaseDialog(Context context,
			AgreeChangeListener agreeChangeListener) {
		super(context);
		this.mContext = context;
		this.mAgreeChangeListener = agreeChangeListener;
	}

	public BaseDialog(Context context, AgreeListener agreeListener) {
		super(context);
		this.mContext = context;
		this.mAgreeListener = agreeListener;
	}

	/**
	 * Makes the window fill the screen from the bottom with no system dim and paints the decor
	 * view translucent black instead; bottomMargin becomes bottom padding. show calls this after
	 * super.show.
	 */
	private void setPDBack(int bottomMargin) {
		android.view.WindowManager.LayoutParams windowLP = getWindow()
				.getAttributes();
		windowLP.gravity = Gravity.BOTTOM;
		windowLP.width = LayoutParams.MATCH_PARENT;
		windowLP.height = LayoutParams.MATCH_PARENT;
		windowLP.dimAmount = 0f;
		getWindow().getDecorView().setPadding(0, 0, 0, bottomMargin);
		getWindow().getDecorView().setBackgroundColor(
				Color.parseColor("#8F000000"));
		getWindow().setAttributes(windowLP);
	}

	@SuppressLint("NewApi")
	public void cancelKeyBord(EditText editText) {
		// On API 10 and below, TYPE_NULL stops the system keyboard. On newer versions the window
		// hides the soft input, and setShowSoftInputOnFocus(false) is called through reflection;
		// any failure is printed and the field keeps its input type.
		if (Build.VERSION.SDK_INT <= 10) {
			editText.setInputType(InputType.TYPE_NULL);
		} else {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			try {
				Class cls = EditText.class;
				java.lang.reflect.Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", Boolean.TYPE);
				setShowSoftInputOnFocus.setAccessible(false);
				setShowSoftInputOnFocus.invoke(editText, Boolean.FALSE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void initView() {

	}

	public abstract void onClick(int viewId);

	/**
	 * Passes each click on to the subclass as the view id.
	 */
	@Override
	public void onClick(View view) {
		onClick(view.getId());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
		// requestWindowFeature has to run before super.onCreate installs content, because the
		// platform throws if a feature is requested after that.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the dialog out of screenshots and off non-secure displays.
		window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		setLayout();
		initView();
		// The popup is created after setLayout, so field listeners can use it only once events
		// arrive.
		keyBoardPopupWindow = new KeyBoardPopupWindow(mContext,
				new com.renlelio.mshield.sof.ui.keyboard.KeyBoard.AgreeListener() {

					@Override
					public void addText(String value) {
						// The trimmed old text plus the new key becomes the text; the field's
						// filters still apply to setText, and setIndex moves the cursor to the
						// end.
						String oldText = publicEdit.getText().toString().trim();
						String newText = oldText + value;
						publicEdit.setText(newText);
						setIndex(publicEdit);
					}

					@Override
					public void removeText() {
						String oldText = publicEdit.getText().toString().trim();
						// An empty field is left as it is, so delete on an empty field only resets
						// the cursor.
						if (oldText.length() > 0) {
							String newText = oldText.substring(0,
									oldText.length() - 1);
							publicEdit.setText(newText);
						}
						setIndex(publicEdit);
					}

					@Override
					public void dissKeyBoard() {

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back so the dialog stays open; any other key passes on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}

	public void setEditListener(final EditText editText) {
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {

				if (arg1) {
					publicEdit = editText;
					keyBoardPopupWindow.showKeyBoard(publicEdit);
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				publicEdit = editText;
				keyBoardPopupWindow.showKeyBoard(publicEdit);
			}
		});
	}

	/**
	 * Puts the cursor after the last character, for example at 3 for "123".
	 */
	public void setIndex(EditText editText) {
		Editable editable = editText.getText();
		Selection.setSelection(editable, editable.length());
	}

	public abstract void setLayout();

	@Override
	public void show() {
		// If showing fails, each listener that is set gets empty results ("" or "" and ""), so the
		// caller still receives an answer.
		try {
			super.show();
			setPDBack(0);
		} catch (Exception e) {
			e.printStackTrace();
			if (mAgreeListener != null) {
				mAgreeListener.onResult("");
			}
			if (mAgreeChangeListener != null) {
				mAgreeChangeListener.onResult("", "");
			}
		}
	}

	public interface AgreeChangeListener {
		public void onResult(String oldPass, String newPass);
	}

	public interface AgreeListener {
		public void onResult(String value);
	}

}
