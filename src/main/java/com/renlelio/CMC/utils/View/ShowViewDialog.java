/*
 * Shows a non-cancellable two-button confirm dialog with a caller-supplied message and reports the
 * choice to a GmcDialogVIewResult. The main constructor inflates the layout, wires both buttons to
 * onClick and sets the text. onClick drops rapid repeat clicks using a timestamp that all
 * instances share, then dismisses the dialog and calls back with true for yes or false for no.
 */
package com.renlelio.CMC.utils.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcDialogVIewResult;

public class ShowViewDialog extends Dialog implements View.OnClickListener {

    private GmcDialogVIewResult gmcDialogVIewResult;
    /**
     * Static, so one debounce clock covers every instance of this dialog; zero means no click has
     * been accepted yet.
     */
    private static long lastTime = 0L;

    public ShowViewDialog(Context context, String msg, GmcDialogVIewResult gmcDialogVIewResult) {
        super(context);
        this.gmcDialogVIewResult = gmcDialogVIewResult;
        // A transparent window background lets the layout draw its own edges in place of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialogannouncementshow);

        TextView tvTitle = findViewById(R.id.tv_announcement_title);
        TextView tvContent = findViewById(R.id.tv_announcement_content);
        Button btMsgNo = findViewById(R.id.bt_announcement_no);
        Button btMsgYes = findViewById(R.id.bt_announcement_yes);

        btMsgYes.setOnClickListener(this);
        btMsgNo.setOnClickListener(this);
        tvContent.setText(msg);
        // With cancel disabled, neither back press nor an outside touch closes it, so from the
        // user's side only the two buttons end it.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that come within 500 ms of the previous one
        if (0L == lastTime)
            lastTime = System.currentTimeMillis();
        else {
            long curT = System.currentTimeMillis();
            // Example: a click accepted at 1000 ms sets lastTime to 1000; a click at 1300 is
            // dropped (300 < 500) without moving lastTime, so a click at 1550 passes.
            if (500L > curT - lastTime)
                return;
            lastTime = curT;
        }

        switch (v.getId()) {
            case R.id.bt_announcement_no:
                dismiss();
                gmcDialogVIewResult.onGmcDialogVIewResult(false, v);
                break;
            case R.id.bt_announcement_yes:
                dismiss();
                gmcDialogVIewResult.onGmcDialogVIewResult(true, v);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public ShowViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ShowViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
