/*
 * Shows the fallback dialog when the seal JSON cannot be parsed, passing the fragment's listener
 * so the dialog can report back to it.
 */
package com.renlelio.CMC.fragment.home;

import app.util.common.StringUtils;

/**
 * 签章处理异常时回退提示 */
public class SealUpdateErrorTask implements Runnable {
    public final SealUpdateTask sealUpdateTask;

    public SealUpdateErrorTask(SealUpdateTask sealUpdateTask) {
        this.sealUpdateTask = sealUpdateTask;
    }

    /**
     * 签章结果为空时显示"签章更新证书失败"弹框，否则显示签章结果内容，
     * 并通过 CerListener 回调通知上级页面
     */
    @Override
    public void run() {
        // StringUtils.isEmpty picks the text: an empty result gives the fixed failure message, and
        // any other result shows the raw JSON as it is.
        if (StringUtils.isEmpty(this.sealUpdateTask.signJson)) {
            this.sealUpdateTask.sealUpdateCallback.sealInitTask.fragment.showDialogWithCallback(this.sealUpdateTask.sealUpdateCallback.sealInitTask.fragment.getContext(), "签章更新证书失败", false, this.sealUpdateTask.sealUpdateCallback.sealInitTask.fragment.listener);
        } else {
            this.sealUpdateTask.sealUpdateCallback.sealInitTask.fragment.showDialogWithCallback(this.sealUpdateTask.sealUpdateCallback.sealInitTask.fragment.getContext(), this.sealUpdateTask.signJson, false, this.sealUpdateTask.sealUpdateCallback.sealInitTask.fragment.listener);
        }
    }
}
