package com.renlelio.CMC.utils.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of the invoice rows (certificate and order numbers).
 */
public class GMCTextView extends AppCompatTextView {

    /**
     * Only the XML-inflation constructor exists, so this view is declared in layouts.
     */
    public GMCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
