/*
 * Shows a static help page under the shared title bar, whose right picture is hidden; the bar's
 * left icon is the only registered click and closes the page.
 */
package com.renlelio.CMC.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renlelio.CMC.R;
import com.renlelio.CMC.base.BaseActivity;

/**
 * The "使用帮助" page of the home menu: how the app's jobs are done, as plain text.
 */
public class ApplicationHelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_application_help);
        initStatusBar();
        addActivity(this);
        findViewById(R.id.iv_bar_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_bar_title)).setText("使用帮助");
        findViewById(R.id.iv_bar_picture).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the bar icon has this listener, so any click that arrives here means back.
        finish();
    }
}
