/*
 * Shows a bottom panel that collects a six-digit PIN through an on-screen KeyBoard and reports it
 * to a listener. setLayout builds six display slots and the keyboard, and initView gathers the
 * slots into a list and resets the counter. Each keyboard key goes to input, which masks the next
 * slot. The sixth digit concatenates the stored values, passes them to the listener and dismisses
 * the dialog. The delete key steps back one slot. The close icon and the keyboard's dismiss
 * callback both report an empty string instead of a PIN.
 */
package com.renlelio.mshield.sof.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.keyboard.KeyBoard;
import com.renlelio.mshield.sof.ui.style.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public class InputPinDialog extends BaseDialog {
	private RelativeLayout mainRL;
	private LinearLayout contentLL;
	private RelativeLayout subContentRL;
	private ImageView ivMain;
	private ImageView close;
	private TextView tvContentTitle;
	private LinearLayout subContentLL;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private RelativeLayout subContentBtnRL;
	private RelativeLayout changePinRL;
	/**
	 * The listener is held by BaseDialog and reached here as mAgreeListener.
	 */
	public InputPinDialog(Context context, AgreeListener mAgreeListener) {
		super(context, mAgreeListener);
	}

	/**
	 * This counts the digits entered so far and is also the index of the next empty slot; input
	 * and removeText keep it in step with data.size().
	 */
	private int flag = 0;
	/**
	 * These slot views are indexed 0 to 5 in left-to-right order.
	 */
	private List<TextView> listtv;
	/**
	 * The entered key values, kept in order; they are joined into the PIN once six are present.
	 */
	private List<String> data;
	@Override
	public void initView() {
		// tv1 to tv6 are created in setLayout. If that has not run yet, listtv holds nulls and the
		// first input throws at setText.
		super.initView();
	    data = new ArrayList<String>();
		listtv = new ArrayList<TextView>();
		listtv.add(tv1);
		listtv.add(tv2);
		listtv.add(tv3);
		listtv.add(tv4);
		listtv.add(tv5);
		listtv.add(tv6);
		flag = 0;
		close.setOnClickListener(this);
	}

	/**
	 * Once flag reaches 6, any further keys are ignored, because flag only drops through
	 * removeText.
	 */
	public void input(String value) {
		if(flag < 6){
			data.add(value);
			listtv.get(flag).setText("●");
			flag++;
			if (6 == flag ){ 
				if (data.size() < 6) {
					Toast.makeText(mContext, "请填写6位手机盾密码", Toast.LENGTH_SHORT).show();
					return;
			    }else{
				// The values are joined in entry order; keys "1","2","3","4","5","6" give
				// "123456".
				String mPin = "";
				for(String item:data){
					mPin = mPin + item;
				}
				// Unlike the change dialog, the callback runs here before the dialog is dismissed.
				mAgreeListener.onResult(mPin);
				dismiss();
				return;
			    }
			}
		}
	}


	@Override
	public void onClick(int type) {
		// The close icon sends "" rather than a PIN, which is the same result as the keyboard's
		// dismiss callback.
		mAgreeListener.onResult("");	
		dismiss();
	}

	@Override
	public void setLayout() {
		mainRL = new RelativeLayout(mContext);
		LayoutParams rllp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mainRL.setLayoutParams(rllp);
		mainRL.setBackgroundColor(LayoutUtil.transparentColor);

		contentLL = new LinearLayout(mContext);
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The panel sits at the bottom of a full-screen layout that has a transparent background.
		contentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		contentLL.setLayoutParams(contentLp);
		contentLL.setBackgroundColor(Color.parseColor("#FFFFFF"));
		contentLL.setOrientation(LinearLayout.VERTICAL);
		
		
		subContentRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams subContentRLLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subContentRL.setLayoutParams(subContentRLLp);
		
		close = new ImageView(mContext);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(LayoutUtil.dip2px(mContext, 15),LayoutUtil.dip2px(mContext, 15));
        closeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeLayoutParams.setMargins(LayoutUtil.dip2px(mContext, 10), 0, 0, 0);
        close.setLayoutParams(closeLayoutParams);
        BitmapDrawable bitMapDrawable = LayoutUtil.getBitMapDrawable(mContext, "ico_guanbi");
        close.setBackgroundDrawable(bitMapDrawable);
        subContentRL.addView(close);
		
		tvContentTitle = new TextView(mContext);
		RelativeLayout.LayoutParams checkPinLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		checkPinLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		checkPinLp.addRule(RelativeLayout.CENTER_VERTICAL);
		checkPinLp.setMargins(0, LayoutUtil.dip2px(mContext, 12), 0, LayoutUtil.dip2px(mContext, 12));
		tvContentTitle.setLayoutParams(checkPinLp);
		tvContentTitle.setText("请输入用户PIN");
		tvContentTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		tvContentTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		subContentRL.addView(this.tvContentTitle);
		contentLL.addView(subContentRL);
		
		
		ivMain = new ImageView(mContext);
		LinearLayout.LayoutParams line_check_pin_Lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutUtil.dip2px(mContext, 1));
		line_check_pin_Lp.setMargins(LayoutUtil.dip2px(mContext, 5), 0,
				LayoutUtil.dip2px(mContext, 5), LayoutUtil.dip2px(mContext, 15));
		ivMain.setLayoutParams(line_check_pin_Lp);
		ivMain.setBackgroundColor(Color.parseColor("#dddddd"));
		contentLL.addView(ivMain);
		
		subContentLL = new LinearLayout(mContext);
		LinearLayout.LayoutParams subContentLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subContentLp.setMargins(LayoutUtil.dip2px(mContext, 15), 0,
				LayoutUtil.dip2px(mContext, 15), 0);
		subContentLL.setLayoutParams(subContentLp);
		subContentLL.setOrientation(LinearLayout.HORIZONTAL);
		// With a weight sum of 6 and each slot at width 0 and weight 1, each slot takes exactly
		// one sixth of the row.
		subContentLL.setWeightSum(6);
		
		tv1 = new TextView(mContext);
		// All six slots share this one params object, so changing its height or weight changes
		// every slot.
		LinearLayout.LayoutParams tvLp1 = new LinearLayout.LayoutParams(
				0,
				LayoutUtil.dip2px(mContext, 50));
		tvLp1.weight=1;
		tv1.setLayoutParams(tvLp1);
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		// The first and last slots get their own edge backgrounds, while the four middle slots
		// share one drawable.
		BitmapDrawable bitMapDrawable2 = LayoutUtil.getBitMapDrawable(mContext, "pswd_bg_l");
		tv1.setBackgroundDrawable(bitMapDrawable2);
		tv1.setSingleLine();
		tv1.setGravity(Gravity.CENTER);
		subContentLL.addView(tv1);
		
		tv2 = new TextView(mContext);
		tv2.setLayoutParams(tvLp1);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		BitmapDrawable bitMapDrawableC = LayoutUtil.getBitMapDrawable(mContext, "pswd_bg_c");
		tv2.setBackgroundDrawable(bitMapDrawableC);
		tv2.setSingleLine();
		tv2.setGravity(Gravity.CENTER);
		subContentLL.addView(tv2);
		
		tv3 = new TextView(mContext);
		tv3.setLayoutParams(tvLp1);
		tv3.setTextColor(Color.parseColor("#000000"));
		tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv3.setBackgroundDrawable(bitMapDrawableC);
		tv3.setSingleLine();
		tv3.setGravity(Gravity.CENTER);
		subContentLL.addView(tv3);
		
		tv4 = new TextView(mContext);
		tv4.setLayoutParams(tvLp1);
		tv4.setTextColor(Color.parseColor("#000000"));
		tv4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv4.setBackgroundDrawable(bitMapDrawableC);
		tv4.setSingleLine();
		tv4.setGravity(Gravity.CENTER);
		subContentLL.addView(tv4);
		
		tv5 = new TextView(mContext);
		tv5.setLayoutParams(tvLp1);
		tv5.setTextColor(Color.parseColor("#000000"));
		tv5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		tv5.setBackgroundDrawable(bitMapDrawableC);
		tv5.setSingleLine();
		tv5.setGravity(Gravity.CENTER);
		subContentLL.addView(tv5);
		
		tv6 = new TextView(mContext);
		tv6.setLayoutParams(tvLp1);
		tv6.setTextColor(Color.parseColor("#000000"));
		tv6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		BitmapDrawable bitMapDrawableR = LayoutUtil.getBitMapDrawable(mContext, "pswd_bg_r");
		tv6.setBackgroundDrawable(bitMapDrawableR);
		tv6.setSingleLine();
		tv6.setGravity(Gravity.CENTER);
		subContentLL.addView(tv6);
		
		contentLL.addView(subContentLL);
		
		subContentBtnRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams subContentBtnRLp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subContentBtnRLp.setMargins(LayoutUtil.dip2px(mContext, 15), LayoutUtil.dip2px(mContext, 15),
				LayoutUtil.dip2px(mContext, 15), LayoutUtil.dip2px(mContext, 15));
		subContentBtnRL.setLayoutParams(subContentBtnRLp);
		
		// This container is added to the panel with no children.
		changePinRL = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams changePinRLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		changePinRLp.addRule(RelativeLayout.CENTER_VERTICAL);
		changePinRLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		changePinRL.setLayoutParams(changePinRLp);
		subContentBtnRL.addView(changePinRL);
		contentLL.addView(subContentBtnRL);
		// The keyboard drives all PIN entry: addText feeds input, and the other two callbacks
		// handle delete and cancel.
		KeyBoard keyBoard = new KeyBoard(mContext, new KeyBoard.AgreeListener() {

			@Override
			public void addText(String value) {
				input(value);
			}

			@Override
			public void removeText() {
				// The counter is decremented first and then removed at the new index. For example,
				// flag 3 becomes 2, data[2] is dropped and the third slot is cleared. With nothing
				// entered, flag stays 0 and data.remove(0) throws; the catch prints it and the
				// state is left unchanged.
				try {
					if(flag > 0){
						flag--;
					}
					data.remove(flag);
					listtv.get(flag).setText("");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void dissKeyBoard() {
				// This reports "" and closes the dialog, the same as the close icon.
				mAgreeListener.onResult("");
				dismiss();
			}
		});

		// The keyboard is added last, so it appears below the six slots.
		contentLL.addView(keyBoard.getKeyBoardLinearlayout());
		mainRL.addView(contentLL);
		setContentView(mainRL);
	}
}
