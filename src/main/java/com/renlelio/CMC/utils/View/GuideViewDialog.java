/*
 * Builds a dialog that cannot be cancelled, showing a sentence with two tappable coloured titles
 * plus a cancel button and a confirm button. Every tap goes to one listener as a type code. The
 * constructor inflates the layout and attaches ClickableSpans at hard-coded offsets into the
 * literal text. It then sets the text on the title TextView with LinkMovementMethod. Title taps
 * report 1 or 2 and keep the dialog showing. The buttons close it, then report 3 for cancel or 4
 * for confirm.
 */
package com.renlelio.CMC.utils.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renlelio.CMC.R;

/*
查看完整版本的《CSCA数字证书订户服务协议》和《速码签隐私政策》
 */
public class GuideViewDialog extends Dialog implements View.OnClickListener {
    /**
     * Callback for all four tap codes. The listener constructor is the only place it is assigned.
     */
    private OnGuideViewClickListener onGuideViewClickListener;

    public GuideViewDialog(@NonNull Context context, OnGuideViewClickListener onGuideViewClickListener) {
        super(context);

        // A fully transparent window background, so the layout's own shape and margins show
        // instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.onGuideViewClickListener = onGuideViewClickListener;

        setContentView(R.layout.dialogviewguide);

        TextView tv_guildetitle = findViewById(R.id.tv_guildetitle);
        Button bt_guilddialog_cancal = findViewById(R.id.bt_guilddialog_cancal);
        Button bt_guilddialog_determine = findViewById(R.id.bt_guilddialog_determine);
        bt_guilddialog_cancal.setOnClickListener(this);
        bt_guilddialog_determine.setOnClickListener(this);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // Offsets for this string: the first bracketed title is 7 to 22, "和" is 23, the second
        // title is 24 to 32, and the trailing space is 33, for a length of 34. Any wording change
        // shifts every span.
        spannableString.append("查看完整版本的《CSCA数字证书订户服务协议》和《速码签隐私政策》 ");

        // Covers "和" (23 to 24) with a span whose draw and click methods are both empty. It keeps
        // default paint and ignores taps.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 23, 24, 0);

        // Does-nothing span on the trailing space (33 to 34). A tap resolved to the end of the
        // text lands here rather than producing any callback.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        }, 33, 34, 0);

        // First title including brackets, 7 up to 23 exclusive. A tap reports type 1 while the
        // dialog stays open.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onGuideViewClickListener.getGuideViewClickListener(widget,1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Calling super first sets the standard link styling. The colour and underline
                // settings below then replace it.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.ui_006cc7));//设置颜色
                ds.setUnderlineText(false);//设置无下划线属性
            }
        }, 7, 23, 0);

        // Second title including brackets, 24 up to 33 exclusive. It reports type 2.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onGuideViewClickListener.getGuideViewClickListener(widget,2);
             }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.ui_006cc7));//设置颜色
                ds.setUnderlineText(false);//设置无下划线属性
            }
        }, 24, 33, 0);

        // Routes touch events on the TextView to the span under the finger. Without it the titles
        // are not clickable.
        tv_guildetitle.setMovementMethod(LinkMovementMethod.getInstance());//实现点击
        tv_guildetitle.setText(spannableString, TextView.BufferType.SPANNABLE);
        tv_guildetitle.setHighlightColor(ContextCompat.getColor(context, R.color.touming));//点击后背景透明

        // Disables back-key and outside-touch dismissal, leaving the two buttons as the only way
        // to close the dialog.
        setCancelable(false);
    }


    /**
     * Each button dismisses before notifying, so the listener always sees a closed dialog.
     * Determine sends 4 and cancel sends 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_guilddialog_determine:
                dismiss();
                onGuideViewClickListener.getGuideViewClickListener(v,4);
                break;
            case R.id.bt_guilddialog_cancal:
                dismiss();
                onGuideViewClickListener.getGuideViewClickListener(v,3);
                break;
            default:
                break;
        }
    }

    /**
     * Plain pass-through to Dialog. The content view, spans and listener are all left unset.
     */
    public GuideViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GuideViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Codes passed as type: 1 is the first title, 2 the second title, 3 the cancel button and 4
     * the determine button.
     */
    public interface OnGuideViewClickListener {
        /**
         * 点击回调
         */
        void getGuideViewClickListener(View view, int type);
    }

}
