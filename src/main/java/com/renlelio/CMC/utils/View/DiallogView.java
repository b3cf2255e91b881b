package com.renlelio.CMC.utils.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlelio.CMC.R;

/**
 * Message dialog of the app. It closes itself on any button and then reports the button through
 * DialogDiaListener: confirm as (1, "confirm") and cancel as (2, "cancel"); with the int
 * constructor cancel reports that number and confirm the next one.
 */
public class DiallogView extends Dialog implements View.OnClickListener {

    private DialogDiaListener listener;
    /**
     * These defaults suit the two-button layout. The int constructor moves both numbers but keeps
     * confirm exactly one above cancel.
     */
    private int cancelPosition = 2;
    private int confirmPosition = 1;

    /**
     * singleButton true shows only the confirm button (a message); false adds cancel (a question).
     */
    public DiallogView(Context context, String content, boolean singleButton, DialogDiaListener listener) {
        super(context, R.style.TransparentDialogStyle);
        this.listener = listener;
        setContentView(R.layout.dialogview);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        Button confirm = findViewById(R.id.bt_dialog_confirm);
        Button cancel = findViewById(R.id.bt_dialog_cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // GONE takes the cancel button out of the layout, not just out of sight.
        cancel.setVisibility(singleButton ? View.GONE : View.VISIBLE);
        setCancelable(false);
    }

    public DiallogView(Context context, String content, DialogDiaListener listener) {
        this(context, content, false, listener);
    }

    public DiallogView(Context context, String content, int cancelPosition, DialogDiaListener listener) {
        this(context, content, false, listener);
        // Set after this(...) has returned and before any click can arrive, so callbacks always
        // see the new numbers. Example: 5 gives cancel 5 and confirm 6.
        this.cancelPosition = cancelPosition;
        this.confirmPosition = cancelPosition + 1;
    }

    /**
     * Material picture choices: 1 open the material page, 2 pick from the album, 3 close, 4 clear
     * the current picture.
     */
    public DiallogView(Context context, DialogDiaListener listener) {
        // Unlike the message constructors, this one leaves the dialog cancelable, so Back closes
        // it without any callback.
        super(context, R.style.TransparentDialogStyle);
        this.listener = listener;
        setContentView(R.layout.dialogviewpicture);
        findViewById(R.id.tv_picture_material).setOnClickListener(this);
        findViewById(R.id.tv_picture_album).setOnClickListener(this);
        findViewById(R.id.tv_picture_close).setOnClickListener(this);
        findViewById(R.id.tv_picture_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the null check, so a dialog with no listener still closes on any
        // button.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_dialog_confirm:
                listener.setOnClickListener(confirmPosition, "confirm");
                break;
            case R.id.bt_dialog_cancel:
                listener.setOnClickListener(cancelPosition, "cancel");
                break;
            case R.id.tv_picture_material:
                listener.setOnClickListener(1, "material");
                break;
            case R.id.tv_picture_album:
                listener.setOnClickListener(2, "album");
                break;
            case R.id.tv_picture_close:
                listener.setOnClickListener(3, "close");
                break;
            case R.id.tv_picture_clear:
                listener.setOnClickListener(4, "clear");
                break;
        }
    }

    /**
     * Positions overlap between the two layouts (1 is confirm or material), so a listener that
     * serves both must tell them apart by tag.
     */
    public interface DialogDiaListener {
        void setOnClickListener(int position, String tag);
    }
}
