package com.renlelio.CMC.utils.View;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

import com.renlelio.CMC.R;

/**
 * Loading indicator shown over a screen while a request runs; only dismiss() closes it.
 */
public class GmcProgressView extends Dialog {

    public GmcProgressView(Activity activity) {
        // Takes an Activity because a dialog window needs an activity's window token. Back and
        // outside taps do not close it.
        super(activity, R.style.TransparentDialogStyle);
        setContentView(new ProgressBar(activity));
        setCancelable(false);
    }
}
