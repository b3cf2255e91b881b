/*
 * A non-cancelable dialog built from view_applydialog whose cancel and confirm views share one
 * click handler. The handler closes the dialog before calling the listener given at construction,
 * so the listener runs with the dialog already gone.
 */
package com.renlelio.CMC.utils.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.renlelio.CMC.R;

/**
 * Asks before a certificate application is sent; reports 1 to go on and 2 to stop, then closes.
 */
public class ApplyViewDialog extends Dialog implements View.OnClickListener {

    private UpdateDialogView.OnUpdataAppClickListener listener;

    public ApplyViewDialog(Context context, UpdateDialogView.OnUpdataAppClickListener listener) {
        super(context, R.style.TransparentDialogStyle);
        this.listener = listener;
        setContentView(R.layout.view_applydialog);
        findViewById(R.id.tv_apply_cancel).setOnClickListener(this);
        findViewById(R.id.tv_apply_confirm).setOnClickListener(this);
        // Back and outside touches do nothing, so from the user's side only the two views close
        // it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any clicked view other than confirm maps to 2.
        listener.getUpdataAppClickListener(v, v.getId() == R.id.tv_apply_confirm ? 1 : 2);
    }
}
