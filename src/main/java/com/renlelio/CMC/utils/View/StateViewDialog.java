/*
 * Shows a non-cancellable status dialog that is dismissed by its close icon. When built with
 * isState false, it replaces the picture title with a fixed error message and draws an error image
 * above that text; otherwise the layout's own text and image stay.
 */
package com.renlelio.CMC.utils.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.CMC.R;

public class StateViewDialog extends Dialog implements View.OnClickListener {

    public StateViewDialog(Context context, boolean isState) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialogdetectionstate);

        TextView tvTitle = findViewById(R.id.tv_dialog_det);
        ImageView ivClose = findViewById(R.id.iv_dialog_piclose);
        TextView tvPicTitle = findViewById(R.id.tv_dialog_picdet);

        ivClose.setOnClickListener(this);
        if (!isState) {
            tvPicTitle.setText("环境检测异常");
            Drawable drawbleError = context.getResources().getDrawable(R.mipmap.pic_state_03);
            // setCompoundDrawables draws with the drawable's current bounds, which start empty, so
            // they are set from its minimum size first or nothing would show.
            drawbleError.setBounds(0, 0, drawbleError.getMinimumWidth(), drawbleError.getMinimumHeight());
            tvPicTitle.setCompoundDrawables(null, drawbleError, null, null);
        }
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
            // Any view that reaches this listener closes the dialog; only the close icon is
            // registered.
            dismiss();
    }

    public StateViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public StateViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

}
