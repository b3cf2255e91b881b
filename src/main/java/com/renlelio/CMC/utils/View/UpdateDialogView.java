/*
 * Shows a non-cancellable update prompt with a message and two text buttons, and passes each press
 * to an OnUpdataAppClickListener as code 1 for cancel or 2 for update. Neither button dismisses
 * the dialog itself, so closing it is left to the listener.
 */
package com.renlelio.CMC.utils.View;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.renlelio.CMC.R;

public class UpdateDialogView extends Dialog implements View.OnClickListener {
    private Context mContext;
    public UpdateDialogView.OnUpdataAppClickListener mOnUpdataAppClickListener;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvCancel;
    private TextView mTvUpdata;

    public UpdateDialogView(Context context, String msg, OnUpdataAppClickListener listener) {
        super(context, R.style.TransparentDialogStyle);
        this.mContext = context;
        this.mOnUpdataAppClickListener = listener;
        setContentView(R.layout.view_gmcupdatedialog);
        // initView must follow setContentView because findViewById looks only in the content just
        // set, and the setText below needs the mTvContent it finds.
        initView();
        setCancelable(false);
        mTvContent.setText(msg);
    }

    private void initView() {
        this.mTvTitle = this.findViewById(R.id.tv_title);
        this.mTvContent = this.findViewById(R.id.tv_content);
        this.mTvCancel = this.findViewById(R.id.tv_cancel);
        this.mTvCancel.setOnClickListener(this);
        this.mTvUpdata = this.findViewById(R.id.tv_updata);
        this.mTvUpdata.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With a null listener both buttons do nothing, and since the dialog is not cancellable it
        // then stays open until other code dismisses it.
        switch (v.getId()) {
            case R.id.tv_cancel:
                //取消更新
                if (this.mOnUpdataAppClickListener != null) {
                    this.mOnUpdataAppClickListener.getUpdataAppClickListener(v, 1);
                }
                break;
            case R.id.tv_updata:
                //去更新
                if (this.mOnUpdataAppClickListener != null) {
                    this.mOnUpdataAppClickListener.getUpdataAppClickListener(v, 2);
                }
                break;
        }
    }

    public UpdateDialogView(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpdateDialogView(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * v is the pressed view; var is 1 for the cancel button and 2 for the update button.
     */
    public interface OnUpdataAppClickListener {
        void getUpdataAppClickListener(View v, int var);
    }
}
