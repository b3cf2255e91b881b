/*
 * Builds a dialog where the user types a new six-digit PIN twice and hands the agreed value to the
 * AgreeListener. BaseDialog.onCreate calls setLayout to build the views in code, then creates the
 * shared keyboard popup. setEditListener ties each field to that popup, which writes digits into
 * whichever field last took focus or a click. The confirm button reaches onClick through
 * BaseDialog, which checks length and equality before dismissing and reporting; Back dismisses and
 * reports the user-cancel result code instead.
 */
package com.renlelio.mshield.sof.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renlelio.mshield.sof.constant.ResultCodeConstant;
import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.style.LayoutUtil;

public class SetPinDialog extends BaseDialog {
	private RelativeLayout mainRL;
	private LinearLayout contentLL;
	private RelativeLayout subContentRL;
	private TextView tvSetPinTitle;
	/**
	 * Each field accepts at most six characters through a LengthFilter, and that filter also
	 * applies to the text the custom keyboard writes with setText.
	 */
	private EditText firstPass;
	private EditText secondPass;
	private Button confirme;

	/**
	 * The listener receives either the entered PIN or, on Back, the cancel code as decimal text,
	 * both as plain strings.
	 */
	public SetPinDialog(Context context, AgreeListener onResultListener) {
		super(context, onResultListener);
	}

	@Override
	public void onClick(int viewId) {
		// viewId is not read: in this class the confirm button is the only view given this dialog
		// as its click listener, and it is given no id.
		String p = "";
		String rp = "";
		p = firstPass.getText().toString().trim();
		rp = secondPass.getText().toString().trim();
		Toast toast = null;
		// Both fields are trimmed first, and since each holds at most six characters, passing this
		// check means both have exactly six. Example: "12345" and "123456" show the length prompt,
		// while "123456" and "123457" show the mismatch prompt.
		if (p.length() < 6 || rp.length() < 6) {
			toast = Toast.makeText(mContext, "请输入6位新密码", Toast.LENGTH_SHORT);
		} else {
			if (p.equals(rp)) {
				// The dialog is closed before the listener runs; the early return skips the toast,
				// which is left unset only on this path.
				dismiss();
				mAgreeListener.onResult(p);
				return;
			} else {
				toast = Toast.makeText(mContext, "确认密码与新密码不一致", Toast.LENGTH_SHORT);
			}
		}
		toast.show();
	}

	@Override
	public  boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// Only a non-repeated Back is acted on; Home passes the outer test but the inner test
		// ignores it. Returning false leaves the event unconsumed, unlike BaseDialog's version,
		// which consumes Back.
		if ((keyCode == KeyEvent.KEYCODE_BACK
				|| KeyEvent.KEYCODE_HOME == keyCode)
				&& event.getRepeatCount() == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				dismiss();
				// The cancel code travels as its decimal string, so the listener can tell it from
				// a PIN only by its value.
				int resultCode = ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode();
				// 自定义点击返回按钮
				mAgreeListener.onResult("" + resultCode);
			}
		}
		return false;
	}

	@Override
	public void setLayout() {

		// The whole tree is built in code: a full-width RelativeLayout holds a vertical
		// LinearLayout, centred with 30dp side margins, which stacks the title, both fields and
		// the button.
		mainRL = new RelativeLayout(mContext);
		mainRL.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLL = new LinearLayout(mContext);
		RelativeLayout.LayoutParams contentLLParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contentLLParams.setMargins(LayoutUtil.dip2px(mContext, 30), 0,
				LayoutUtil.dip2px(mContext, 30), 0);
		contentLLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLL.setLayoutParams(contentLLParams);
		contentLL.setBackgroundDrawable(LayoutUtil.getDialogShape());
		contentLL.setOrientation(LinearLayout.VERTICAL);

		subContentRL = new RelativeLayout(mContext);
		LinearLayout.LayoutParams subRLParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subRLParams.setMargins(LayoutUtil.dip2px(mContext, 20),
				LayoutUtil.dip2px(mContext, 10), LayoutUtil.dip2px(mContext, 20),
				LayoutUtil.dip2px(mContext, 10));
		subContentRL.setLayoutParams(subRLParams);
		subContentRL.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSetPinTitle = new TextView(mContext);
		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tvSetPinTitle.setLayoutParams(txtParams);
		tvSetPinTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSetPinTitle.setText("设置" + MAKE_TIPS);
		tvSetPinTitle.setTextColor(Color.parseColor("#000000"));
		// Size unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 20 scales with the user's font
		// setting.
		tvSetPinTitle.setTextSize(2, 20.0F);
		subContentRL.addView(tvSetPinTitle);
		contentLL.addView(subContentRL);

		firstPass = new EditText(mContext);
		firstPass.setHint("请输入6位数字");
		firstPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		firstPass.setHintTextColor(Color.parseColor("#959BB4"));
		firstPass.setTextSize(2, 15.0F);
		// Numeric password input masks the digits, and cancelKeyBord then suppresses the system
		// keyboard, so digits arrive only from the popup keyboard.
		firstPass.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		firstPass.setPadding(10, 0, 0, 0);
		firstPass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		// Both fields share this one GradientDrawable and, below, one LayoutParams object, so
		// changing either object changes both fields.
		GradientDrawable editShape = LayoutUtil.getEditShape();
		firstPass.setBackgroundDrawable(editShape);

		LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(mContext, 50));
		editParams.setMargins(LayoutUtil.dip2px(mContext, 20),
				LayoutUtil.dip2px(mContext, 16), LayoutUtil.dip2px(mContext, 20),
				LayoutUtil.dip2px(mContext, 6));
		firstPass.setLayoutParams(editParams);
		firstPass.setFocusable(true);
		contentLL.addView(firstPass);
		cancelKeyBord(firstPass);

		secondPass = new EditText(mContext);
		secondPass.setHint("请输入6位数字");
		secondPass.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
		secondPass.setHintTextColor(Color.parseColor("#959BB4"));
		secondPass.setTextSize(2, 15.0F);
		secondPass.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		secondPass.setPadding(10, 0, 0, 0);
		secondPass
				.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		secondPass.setBackgroundDrawable(editShape);
		secondPass.setLayoutParams(editParams);
		secondPass.setFocusable(true);
		contentLL.addView(secondPass);
		cancelKeyBord(secondPass);

		confirme = new Button(mContext);
		confirme.setText("确认");
		confirme.setTextColor(Color.parseColor("#ffffff"));
		confirme.setTextSize(2, 15.0F);

		confirme.setBackgroundDrawable(LayoutUtil
				.getButtonSelectorShape(""));
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutUtil.dip2px(mContext, 50));
		btnParams.setMargins(LayoutUtil.dip2px(mContext, 20),
				LayoutUtil.dip2px(mContext, 20), LayoutUtil.dip2px(mContext, 20),
				LayoutUtil.dip2px(mContext, 10));
		confirme.setLayoutParams(btnParams);
		// Clicks go through BaseDialog.onClick(View) to onClick(int).
		confirme.setOnClickListener(this);
		contentLL.addView(confirme);

		mainRL.addView(contentLL);
		setContentView(mainRL);
		// These listeners reach the keyboard popup only when they fire; BaseDialog.onCreate
		// creates that popup right after this method returns.
		setEditListener(firstPass);
		setEditListener(secondPass);
	}

}
