/*
 * Shows a single message dialog with no layout of its own: the "value" extra, or "下载完成" when that
 * extra is missing or empty.
 */
package com.renlelio.CMC.activity;

import android.os.Bundle;

import app.util.common.StringUtils;

import com.renlelio.CMC.base.BaseActivity;

/**
 * 提示页：由服务打开，显示 "value" 中的消息（免PIN结束的原因），确定后关闭；
 * 更新下载的通知打开它时没有消息，提示下载完成。
 */
public class Main3Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String value = getIntent().getStringExtra("value");
        showMessage(this, StringUtils.isEmpty(value) ? "下载完成" : value, true);
    }
}
