/*
 * Sets itself up at construction as a single-line marquee that repeats without limit, and wraps
 * getText and setText as plain-string accessors.
 */
package com.renlelio.CMC.utils.View;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls round while it is selected (the home announcement).
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public String getContent() {
        // Any styling spans in the shown text are lost in the String.
        return getText().toString();
    }

    public void setContent(String content) {
        setText(content);
    }
}
