package com.renlelio.CMC.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.base.BaseActivity;

/**
 * The end of an account cancellation: the account is gone, so the only way on is the login screen.
 */
public class ResultsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_results);
        initStatusBar();
        findViewById(R.id.bt_results_login).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the login button. onClick ignores its view, so null is fine, and the
        // cancelled account's screens cannot be reached.
        onClick(null);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, UserLoginActivity.class));
        finish();
    }
}
