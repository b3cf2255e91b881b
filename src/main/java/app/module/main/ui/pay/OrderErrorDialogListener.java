package app.module.main.ui.pay;

import android.content.Intent;

import app.util.common.PrefsUtil;

import com.renlelio.CMC.activity.pay.PayActivity;
import com.renlelio.CMC.activity.userlogin.UserLoginActivity;
import com.renlelio.CMC.utils.View.DiallogView;

/**
 * The session ended while ordering: the token is cleared and the user logs in again.
 */
public class OrderErrorDialogListener implements DiallogView.DialogDiaListener {
    private final PayActivity activity;

    public OrderErrorDialogListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setOnClickListener(int position, String tag) {
        // Writes an empty string under the key PayPresenter reads the token from, so later
        // requests go out without a token.
        PrefsUtil.putString2(activity, "gmctoken", "");
        // Login opens over the pay screen, which this listener does not finish.
        activity.startActivity(new Intent(activity, UserLoginActivity.class));
    }
}
