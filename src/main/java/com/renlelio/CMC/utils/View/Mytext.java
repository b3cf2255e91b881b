package com.renlelio.CMC.utils.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for long values such as serial numbers and review remarks.
 */
public class Mytext extends AppCompatTextView {

    public Mytext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as setText(text); a null text shows as empty.
     */
    public void setMText(String text) {
        setText(text);
    }
}
