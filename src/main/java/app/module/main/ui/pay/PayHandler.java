package app.module.main.ui.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlelio.CMC.activity.pay.PayActivity;

/**
 * Runs on the main thread: a message from PayCheckRunnable sends the order status query.
 */
public class PayHandler extends Handler {
    private final PayActivity activity;

    public PayHandler(PayActivity activity) {
        // Bound to the main looper, so messages may be sent from any thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the screen is finishing, no query is sent.
        if (!activity.isFinishing()) {
            activity.sendRequest(activity.payTask);
        }
    }
}
