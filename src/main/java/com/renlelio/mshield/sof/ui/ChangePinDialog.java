/*
 * Builds a PIN-change form in code and validates it before handing the result to a listener.
 * setLayout creates a title bar, three masked numeric fields (old, new and confirmation) with
 * their labels, and a confirm button. initView attaches the click handler. onClick checks the
 * fields in a fixed order, stopping at the first failure with a toast. Once every check passes, it
 * dismisses the dialog and passes the new and old PINs to the listener.
 */
package com.renlelio.mshield.sof.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlelio.mshield.sof.ui.base.BaseDialog;
import com.renlelio.mshield.sof.ui.style.LayoutUtil;
import com.renlelio.mshield.sof.utils.LogUtil;

public class ChangePinDialog extends BaseDialog{
	
    private RelativeLayout mainRL;
    private LinearLayout contentLL;
    private LinearLayout commonLL;
    private TextView tvOldPinTitle;
    private EditText oldPin;
    private TextView tvNewPinTitle;
    private EditText newPin;
    private TextView tvNewPinTooTitle;
    private EditText newPintoo;
    private Button button;
    /**
     * The listener goes to BaseDialog; onClick later reaches it through the inherited
     * mAgreeChangeListener.
     */
    public ChangePinDialog(Context context, AgreeChangeListener mAgreeChangeListener) {
        super(context, mAgreeChangeListener);
    }
  @Override
  public void initView(){
	  // button is created in setLayout, so setLayout must have run before this line, or
	  // setOnClickListener throws a NullPointerException.
	  super.initView();
      button.setOnClickListener(this);
  }
  @Override
  public void onClick(int type) {
	  Toast toast;
      if("".equals(oldPin.getText().toString())){
          toast = Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u65e7\u5bc6\u7801\uff01", Toast.LENGTH_SHORT);
          toast.show();
          return;
      }
      if("".equals(newPin.getText().toString())){
          toast = Toast.makeText(mContext, "\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT);
          toast.show();
          return;
      }
      if("".equals(newPintoo.getText().toString())){
          toast = Toast.makeText(mContext, "\u8bf7\u518d\u6b21\u8f93\u5165\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT);
          toast.show();
          return;
      }
      // Only the new PIN's trimmed length is checked. The LengthFilter(6) on each field already
      // caps input at six, so in practice this rejects shorter entries: "12345" gives length 5 and
      // stops here.
      if(6 != newPin.getText().toString().trim().length() ){
          LogUtil.logDebug("------->>","1ChangePinDialog_onClick_"+newPin.getText().toString().trim().length());
          LogUtil.logDebug("------->>","2ChangePinDialog_onClick_"+newPintoo.getText().toString().trim().length());
          toast = Toast.makeText(mContext, "\u8bf7\u8f93\u51656\u4f4d\u65b0\u5bc6\u7801\uff01", Toast.LENGTH_SHORT);
          toast.show();
          return;
      }
      
      // The confirmation's length is not checked on its own, because equality with a six-character
      // new PIN implies it. For example, new "123456" with confirmation "123465" passes the length
      // check but fails here.
      if(!newPin.getText().toString().trim().equals(newPintoo.getText().toString().trim())){
          LogUtil.logDebug("------->>","3ChangePinDialog_onClick_"+newPin.getText().toString().trim().length());
          LogUtil.logDebug("------->>","4ChangePinDialog_onClick_"+newPintoo.getText().toString().trim().length());
          toast = Toast.makeText(mContext, "\u65b0\u5bc6\u7801\u8f93\u5165\u4e0d\u4e00\u81f4\uff01", Toast.LENGTH_SHORT);
          toast.show();
          return;
      }
        // The dialog is dismissed before the callback. The listener receives the untrimmed text,
        // new PIN first and old PIN second, although the checks above compared trimmed values.
        dismiss();
        mAgreeChangeListener.onResult(newPin.getText().toString(),oldPin.getText().toString());
  }
  @Override
    public void setLayout() {
        // The order of the addView calls fixes the vertical order: title bar, old-PIN label and
        // field, new-PIN label and field, confirmation label and field, then the button.
        mainRL = new RelativeLayout(mContext);
        LayoutParams rllp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainRL.setLayoutParams(rllp);
        mainRL.setBackgroundColor(Color.parseColor("#f9f9f9"));

        contentLL = new LinearLayout(mContext);
        contentLL.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLL.setLayoutParams(contentLp);
        
        commonLL = LayoutUtil
                .getCommonTitleLayout(mContext, "\u4fee\u6539","");
        contentLL.addView(commonLL);
        tvOldPinTitle = new TextView(mContext);
        tvOldPinTitle.setText("\u8bf7\u8f93\u5165\u539f\u5bc6\u7801");
        tvOldPinTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvOldPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // This local shadows the tvOldPinTitle field. On the following lines the bare name means
        // these layout params, while this.tvOldPinTitle means the TextView.
        LinearLayout.LayoutParams tvOldPinTitle = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvOldPinTitle.setMargins(LayoutUtil.dip2px(mContext, 20), LayoutUtil.dip2px(mContext, 10), LayoutUtil.dip2px(mContext, 20), 0);
        this.tvOldPinTitle.setLayoutParams(tvOldPinTitle);
        contentLL.addView(this.tvOldPinTitle);
        oldPin = new EditText(mContext);
        oldPin.setHint("\u5bc6\u7801\u4e3a6\u4f4d\u6570\u5b57\u7ec4\u5408");
        oldPin.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        oldPin.setHintTextColor(Color.parseColor("#959BB4"));
        oldPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The number class combined with the password variation gives a numeric keypad and masks
        // the typed digits.
        oldPin.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD|InputType.TYPE_CLASS_NUMBER);
        oldPin.setPadding(10, 0, 0, 0);
        // This caps the field at six characters, which is the bound the length check in onClick
        // depends on.
        oldPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        // A single GradientDrawable instance becomes the background of all three fields.
        GradientDrawable editShape = LayoutUtil.getEditShape();
        oldPin.setBackgroundDrawable(editShape);
        LinearLayout.LayoutParams askPinLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutUtil.dip2px(mContext, 50));
        askPinLp.setMargins(
                LayoutUtil.dip2px(mContext, 20),
                LayoutUtil.dip2px(mContext, 10),
                LayoutUtil.dip2px(mContext, 20), 0);
        oldPin.setLayoutParams(askPinLp);
        contentLL.addView(oldPin);

        cancelKeyBord(oldPin);

        tvNewPinTitle = new TextView(mContext);
        tvNewPinTitle.setText("\u8bbe\u7f6e\u65b0\u5bc6\u7801");
        tvNewPinTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvNewPinTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // This is an alias, not a copy. Both later labels share the old-PIN label's params object,
        // so changing its margins moves all three labels.
        LinearLayout.LayoutParams checkPin2Lp = tvOldPinTitle;
        tvNewPinTitle.setLayoutParams(checkPin2Lp);
        contentLL.addView(tvNewPinTitle);

        newPin = new EditText(mContext);
        newPin.setHint("\u5bc6\u7801\u4e3a6\u4f4d\u6570\u5b57\u7ec4\u5408");
        newPin.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        newPin.setHintTextColor(Color.parseColor("#959BB4"));
        newPin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPin.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD|InputType.TYPE_CLASS_NUMBER);
        newPin.setPadding(10, 0, 0, 0);
        newPin.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        newPin.setBackgroundDrawable(editShape);
        // The 16dp top and 6dp bottom margins also apply to the confirmation field, which reuses
        // this same object further down.
        LinearLayout.LayoutParams checkPinLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutUtil.dip2px(mContext, 50));
        checkPinLp.setMargins(LayoutUtil.dip2px(mContext, 20),
                LayoutUtil.dip2px(mContext, 16), LayoutUtil.dip2px(mContext, 20),
                LayoutUtil.dip2px(mContext, 6));
        newPin.setLayoutParams(checkPinLp);
        newPin.setFocusable(true);
        contentLL.addView(newPin);

        cancelKeyBord(newPin);
        
        tvNewPinTooTitle = new TextView(mContext);
        tvNewPinTooTitle.setText("\u518d\u6b21\u786e\u8ba4\u65b0\u5bc6\u7801");
        tvNewPinTooTitle.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        tvNewPinTooTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvNewPinTooTitle.setLayoutParams(checkPin2Lp);
        contentLL.addView(tvNewPinTooTitle);

        newPintoo = new EditText(mContext);
        newPintoo.setHint("\u5bc6\u7801\u4e3a6\u4f4d\u6570\u5b57\u7ec4\u5408");
        newPintoo.setTextColor(Color.parseColor(LayoutUtil.colorselect_n));
        newPintoo.setHintTextColor(Color.parseColor("#959BB4"));
        newPintoo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        newPintoo.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD|InputType.TYPE_CLASS_NUMBER);
        newPintoo.setPadding(10, 0, 0, 0);
        newPintoo.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        newPintoo.setBackgroundDrawable(editShape);
        newPintoo.setLayoutParams(checkPinLp);
        newPintoo.setFocusable(true);
        contentLL.addView(newPintoo);

        cancelKeyBord(newPintoo);
        button = new Button(mContext);
        button.setText("\u786e\u8ba4");
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setBackgroundDrawable(LayoutUtil
                .getButtonSelectorShape(""));
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        btnLp.setMargins(
                LayoutUtil.dip2px(mContext, 20),
                LayoutUtil.dip2px(mContext, 20),
                LayoutUtil.dip2px(mContext, 20),
                0
        );
        button.setLayoutParams(btnLp);
        contentLL.addView(button);

        mainRL.addView(contentLL);
        setContentView(mainRL);
        // The listeners are attached only after all three fields exist and the content view is
        // set.
        setEditListener(oldPin);
        setEditListener(newPin);
        setEditListener(newPintoo);
    }
}
