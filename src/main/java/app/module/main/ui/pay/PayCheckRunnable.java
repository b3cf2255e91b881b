package app.module.main.ui.pay;

import com.renlelio.CMC.activity.pay.PayActivity;

/**
 * Started when the user comes back from the browser: asks the screen's handler to query the
 * order status.
 */
public class PayCheckRunnable implements Runnable {
    private final PayActivity activity;

    public PayCheckRunnable(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both states go back to 0 before the query is queued.
        activity.returnState = 0;
        activity.browserState = 0;
        // PayHandler treats every message the same way; the 1 is never checked.
        activity.handler.sendEmptyMessage(1);
    }
}
