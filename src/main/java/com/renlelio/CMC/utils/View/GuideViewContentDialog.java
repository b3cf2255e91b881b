/*
 * Shows a dialog that cannot be cancelled, with two coloured inline links in its text and two
 * buttons. Each tap is reported to one listener as a type code. The constructor inflates the
 * layout and builds a SpannableStringBuilder with clickable spans at fixed character offsets into
 * the literal sentence. It then gives that text to the title TextView, using LinkMovementMethod so
 * the spans receive taps. The links report 1 and 2 and leave the dialog open. The buttons dismiss
 * it first and then report 3 or 4.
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
同意《CSCA数字证书订户服务协议》和《速码签隐私政策》后,速码签才能提供协作服务
 */
public class GuideViewContentDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives every tap code. Only the listener constructor sets it.
     */
    private OnGuideViewContentClickListener onGuideViewContentClickListener;

    public GuideViewContentDialog(@NonNull Context context, OnGuideViewContentClickListener onGuideViewContentClickListener) {
        super(context);

        // Colour 0 is fully transparent, so only the layout's own background is drawn, not the
        // default window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        this.onGuideViewContentClickListener = onGuideViewContentClickListener;

        setContentView(R.layout.dialogviewcontentguide);

        TextView tv_guildetitle = findViewById(R.id.tv_guildetitle);
        Button bt_prompt = findViewById(R.id.bt_prompt);
        Button bt_confirm = findViewById(R.id.bt_confirm);
        bt_prompt.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The span offsets below index into this exact string. The first bracketed title runs from
        // 2 to 17, "和" is 18, the second title runs from 19 to 27, and the trailing space is 41,
        // for a length of 42. Changing the text means recomputing every span.
        spannableString.append("同意《CSCA数字证书订户服务协议》和《速码签隐私政策》后,速码签才能提供协作服务 ");

        // Inert span over "和", from 18 to 19. The empty updateDrawState leaves the paint
        // untouched, so it looks like plain text, and tapping it does nothing.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, 18, 19, 0);

        // Inert span over the appended trailing space, from 41 to 42. A tap that resolves to the
        // very end of the text hits this span and does nothing.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(@NonNull View widget) {
            }
        }, 41, 42, 0);

        // Covers the whole first title with its brackets, from 2 up to 18 exclusive. It reports
        // type 1 and does not dismiss.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onGuideViewContentClickListener.getGuideViewContentClickListener(widget,1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline, which the next two lines
                // then override.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.ui_006cc7));//设置颜色
                ds.setUnderlineText(false);//设置无下划线属性
            }
        }, 2, 18, 0);

        // Covers the second title with its brackets, from 19 up to 28 exclusive. It reports type
        // 2.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onGuideViewContentClickListener.getGuideViewContentClickListener(widget,2);
             }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.ui_006cc7));//设置颜色
                ds.setUnderlineText(false);//设置无下划线属性
            }
        }, 19, 28, 0);

        // Without this movement method the TextView would not pass taps on to the ClickableSpans.
        tv_guildetitle.setMovementMethod(LinkMovementMethod.getInstance());//实现点击
        tv_guildetitle.setText(spannableString, TextView.BufferType.SPANNABLE);
        tv_guildetitle.setHighlightColor(ContextCompat.getColor(context, R.color.touming));//点击后背景透明

        // Back and outside touches do not close the dialog, so only the two buttons can, and each
        // reports its choice.
        setCancelable(false);
    }


    /**
     * Dismisses before calling back, so the listener runs with the dialog already closed.
     * bt_confirm gives 4 and bt_prompt gives 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:
                dismiss();
                onGuideViewContentClickListener.getGuideViewContentClickListener(v,4);
                break;
            case R.id.bt_prompt:
                dismiss();
                onGuideViewContentClickListener.getGuideViewContentClickListener(v,3);
                break;
            default:
                break;
        }
    }

    /**
     * Only passes through to Dialog. No layout, spans or listener are set here.
     */
    public GuideViewContentDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public GuideViewContentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Type codes: 1 is the first link, 2 the second link, 3 bt_prompt and 4 bt_confirm.
     */
    public interface OnGuideViewContentClickListener {
        /**
         * 点击回调
         */
        void getGuideViewContentClickListener(View view, int type);
    }
}
