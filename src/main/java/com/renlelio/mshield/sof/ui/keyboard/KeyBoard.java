/*
 * Builds a numeric keypad in code whose ten digit keys show a shuffled order of 0–9 and reports
 * presses to an AgreeListener. getKeyBoardLinearlayout creates the title and four rows of buttons,
 * then setOnclick reshuffles the digits through updateKeyBoard and wires every key. A digit key
 * sends the value stored in randomKeys at that button's index, so the label and the sent value
 * come from the same array. The confirm key asks the listener to dismiss and hides the layout, and
 * showKeyBoard makes it visible again; both need the layout to have been built first.
 */
package com.renlelio.mshield.sof.ui.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renlelio.mshield.sof.ui.style.LayoutUtil;

import java.security.SecureRandom;

public class KeyBoard {

	private Context mContext;

	/**
	 * Vertical root plus its four horizontal rows; keyboardLL stays null until
	 * getKeyBoardLinearlayout runs, so showKeyBoard and the confirm handler depend on that call
	 * having happened.
	 */
	private LinearLayout keyboardLL, subKeyboardLL1, subKeyboardLL2,
			subKeyboardLL3, subKeyboardLL4;

	/**
	 * btnN shows and sends randomKeys[N], not the digit N; btn_conf and btn_dell sit on either
	 * side of btn0 in the bottom row.
	 */
	private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
			btn_conf, btn_dell;

	/**
	 * Permutation of 0–9 indexed by button number; it is replaced only when updateKeyBoard runs.
	 */
	private int[] randomKeys;

	private AgreeListener mAgreeListener;

	private TextView tvKeyboard;

	/**
	 * Receives one digit as a string per digit press through addText, removeText from the delete
	 * key, and dissKeyBoard from the confirm key.
	 */
	public interface AgreeListener {
		void addText(String value);

		void removeText();

		void dissKeyBoard();
	}

	public KeyBoard(Context context, AgreeListener agreeListener) {
		mAgreeListener = agreeListener;
		mContext = context;
	}

	// 获取随机数
	private int[] getRandomNum() {
		// Fills ten slots with a random permutation of 0–9 by rejection, redrawing each slot until
		// it gets a digit not yet placed. Because the array starts as all zeros, 0 cannot be
		// placed by assignment. Instead, the first draw of 0 ends that slot's loop and leaves its
		// default 0, and isZeroEnable then blocks any later zero. Example: draws 3 then 0 give
		// nums[0]=3 and nums[1]=0.
		SecureRandom rand = new SecureRandom();
		int[] nums = new int[10];
		boolean isNumEnable = true;
		boolean flag = true;
		boolean isZeroEnable = true;
		for (int i = 0; i < 10; i++) {
			flag = true;
			while (flag) {
				isNumEnable = true;
				int number = rand.nextInt(10);
				// The first 0 drawn is accepted by ending the loop. The membership check below
				// still refuses to assign it, because unfilled slots hold 0, which leaves the
				// default 0 in place.
				if (number == 0 && isZeroEnable == true) {
					flag = false;
					isZeroEnable = false;
				}
				// Scans all ten slots, including unfilled ones, so a nonzero digit already placed
				// is rejected and redrawn; each accepted draw is therefore uniform over the digits
				// still unused.
				for (int j = 0; j < 10; j++) {
					if (number == nums[j]) {
						isNumEnable = false;
						break;
					}
				}
				if (isNumEnable) {
					nums[i] = number;
					flag = false;
				}
			}
		}
		return nums;
	}

	/**
	 * Reshuffling first replaces the fixed 1–9 and 0 texts set while building with the random
	 * order before any key can be pressed.
	 */
	private void setOnclick() {
		updateKeyBoard();
		btn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads randomKeys at click time, so the sent digit matches the label written by
				// the latest updateKeyBoard.
				String value = randomKeys[0] + "";
				mAgreeListener.addText(value);
			}
		});
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[1] + "";
				mAgreeListener.addText(value);
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[2] + "";
				mAgreeListener.addText(value);
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[3] + "";
				mAgreeListener.addText(value);
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[4] + "";
				mAgreeListener.addText(value);
			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[5] + "";
				mAgreeListener.addText(value);
			}
		});
		btn6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[6] + "";
				mAgreeListener.addText(value);
			}
		});
		btn7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[7] + "";
				mAgreeListener.addText(value);
			}
		});
		btn8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[8] + "";
				mAgreeListener.addText(value);
			}
		});
		btn9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String value = randomKeys[9] + "";
				mAgreeListener.addText(value);
			}
		});
		btn_dell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mAgreeListener.removeText();
			}
		});
		btn_conf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is notified before the layout is hidden; it stays GONE until
				// showKeyBoard sets it visible again.
				mAgreeListener.dissKeyBoard();
				keyboardLL.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Draws a new permutation and labels btnN with randomKeys[N]. It needs every button to exist,
	 * so it runs from setOnclick at the end of getKeyBoardLinearlayout.
	 */
	private void updateKeyBoard() {
		randomKeys = getRandomNum();
		btn0.setText(randomKeys[0] + "");
		btn1.setText(randomKeys[1] + "");
		btn2.setText(randomKeys[2] + "");
		btn3.setText(randomKeys[3] + "");
		btn4.setText(randomKeys[4] + "");
		btn5.setText(randomKeys[5] + "");
		btn6.setText(randomKeys[6] + "");
		btn7.setText(randomKeys[7] + "");
		btn8.setText(randomKeys[8] + "");
		btn9.setText(randomKeys[9] + "");
	}

	public LinearLayout getKeyBoardLinearlayout() {
		// Each call creates a fresh set of views and overwrites the fields, so the handlers and
		// showKeyBoard act on the most recent layout.
		keyboardLL = new LinearLayout(mContext);
		LayoutParams keyboardLL_lp = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		keyboardLL_lp.gravity = Gravity.BOTTOM;
		keyboardLL.setLayoutParams(keyboardLL_lp);
		keyboardLL.setOrientation(LinearLayout.VERTICAL);

		tvKeyboard = new TextView(mContext);
		tvKeyboard.setText("安全键盘");
		tvKeyboard.setBackgroundColor(Color.parseColor("#ffffff"));
		LayoutParams tvKeyboard_lp = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvKeyboard_lp.setMargins(LayoutUtil.dip2px(mContext, 3), 0,
				LayoutUtil.dip2px(mContext, 3), 0);
		tvKeyboard.setLayoutParams(tvKeyboard_lp);
		tvKeyboard.setGravity(Gravity.CENTER);
		tvKeyboard.setPadding(0, LayoutUtil.dip2px(mContext, 4), 0,
				LayoutUtil.dip2px(mContext, 4));
		keyboardLL.addView(tvKeyboard);

		subKeyboardLL1 = new LinearLayout(mContext);
		LayoutParams subkeyboardLL1_lp = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		subkeyboardLL1_lp.setMargins(LayoutUtil.dip2px(mContext, 3), 0,
				LayoutUtil.dip2px(mContext, 3), 0);
		subKeyboardLL1.setLayoutParams(subkeyboardLL1_lp);
		subKeyboardLL1.setOrientation(LinearLayout.HORIZONTAL);
		btn1 = new Button(mContext);
		// One params object is shared by every key. MATCH_PARENT width with weight 1 splits each
		// row into equal columns, and height is fixed at 50dp.
		LayoutParams keyBtn_lp = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LayoutUtil.dip2px(mContext, 50));
		keyBtn_lp.weight = 1.0f;
		btn1.setLayoutParams(keyBtn_lp);
		btn1.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		// Placeholder text that updateKeyBoard overwrites with the shuffled digit; the same
		// applies to every digit key below.
		btn1.setText("1");
		btn1.setGravity(Gravity.CENTER);
		btn1.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL1.addView(btn1);
		btn2 = new Button(mContext);
		btn2.setLayoutParams(keyBtn_lp);
		btn2.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn2.setText("2");
		btn2.setGravity(Gravity.CENTER);
		btn2.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL1.addView(btn2);
		btn3 = new Button(mContext);
		btn3.setLayoutParams(keyBtn_lp);
		btn3.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn3.setText("3");
		btn3.setGravity(Gravity.CENTER);
		btn3.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL1.addView(btn3);
		keyboardLL.addView(subKeyboardLL1);

		subKeyboardLL2 = new LinearLayout(mContext);
		// Rows two and three reuse row one's params, with 3dp side margins and no vertical margin.
		subKeyboardLL2.setLayoutParams(subkeyboardLL1_lp);
		subKeyboardLL2.setOrientation(LinearLayout.HORIZONTAL);
		btn4 = new Button(mContext);
		btn4.setLayoutParams(keyBtn_lp);
		btn4.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn4.setText("4");
		btn4.setGravity(Gravity.CENTER);
		btn4.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL2.addView(btn4);
		btn5 = new Button(mContext);
		btn5.setLayoutParams(keyBtn_lp);
		btn5.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn5.setText("5");
		btn5.setGravity(Gravity.CENTER);
		btn5.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL2.addView(btn5);
		btn6 = new Button(mContext);
		btn6.setLayoutParams(keyBtn_lp);
		btn6.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn6.setText("6");
		btn6.setGravity(Gravity.CENTER);
		btn6.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL2.addView(btn6);
		keyboardLL.addView(subKeyboardLL2);

		subKeyboardLL3 = new LinearLayout(mContext);
		subKeyboardLL3.setLayoutParams(subkeyboardLL1_lp);
		subKeyboardLL3.setOrientation(LinearLayout.HORIZONTAL);
		btn7 = new Button(mContext);
		btn7.setLayoutParams(keyBtn_lp);
		btn7.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn7.setText("7");
		btn7.setGravity(Gravity.CENTER);
		btn7.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL3.addView(btn7);
		btn8 = new Button(mContext);
		btn8.setLayoutParams(keyBtn_lp);
		btn8.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn8.setText("8");
		btn8.setGravity(Gravity.CENTER);
		btn8.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn8.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL3.addView(btn8);
		btn9 = new Button(mContext);
		btn9.setLayoutParams(keyBtn_lp);
		btn9.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn9.setText("9");
		btn9.setGravity(Gravity.CENTER);
		btn9.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn9.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL3.addView(btn9);
		keyboardLL.addView(subKeyboardLL3);

		subKeyboardLL4 = new LinearLayout(mContext);
		// The bottom row gets its own params to add a 3dp bottom margin under the last keys.
		LayoutParams subkeyboardLL4_lp = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		subkeyboardLL4_lp.setMargins(LayoutUtil.dip2px(mContext, 3), 0,
				LayoutUtil.dip2px(mContext, 3), LayoutUtil.dip2px(mContext, 3));
		subKeyboardLL4.setLayoutParams(subkeyboardLL4_lp);
		subKeyboardLL4.setOrientation(LinearLayout.HORIZONTAL);
		// The confirm key has only an image background and no text or text colour; its handler
		// triggers dismissal.
		btn_conf = new Button(mContext);
		btn_conf.setLayoutParams(keyBtn_lp);
		BitmapDrawable conf_background = LayoutUtil.getBitMapDrawable(mContext,
				"close_kong");
		btn_conf.setBackgroundDrawable(conf_background);
		btn_conf.setGravity(Gravity.CENTER);
		btn_conf.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL4.addView(btn_conf);
		btn0 = new Button(mContext);
		btn0.setLayoutParams(keyBtn_lp);
		btn0.setBackgroundDrawable(LayoutUtil.getKeyboardSelector(mContext));
		btn0.setText("0");
		btn0.setGravity(Gravity.CENTER);
		btn0.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL4.addView(btn0);
		btn_dell = new Button(mContext);
		btn_dell.setLayoutParams(keyBtn_lp);
		BitmapDrawable dell_background = LayoutUtil.getBitMapDrawable(mContext,
				"close_pay");
		btn_dell.setBackgroundDrawable(dell_background);
		btn_dell.setGravity(Gravity.CENTER);
		btn_dell.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		btn_dell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
		subKeyboardLL4.addView(btn_dell);
		keyboardLL.addView(subKeyboardLL4);

		// Wiring runs last because updateKeyBoard and the listeners dereference every button
		// created above.
		setOnclick();
		return keyboardLL;
	}
	/**
	 * Only restores visibility and does not reshuffle; keyboardLL must already exist from
	 * getKeyBoardLinearlayout.
	 */
	public void showKeyBoard() {
		keyboardLL.setVisibility(View.VISIBLE);
	}
}
