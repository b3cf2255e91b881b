package app.module.main.ui.pay;

import app.net.tls.NetConfig;

import com.renlelio.CMC.activity.pay.PayActivity;
import com.renlelio.CMC.utils.View.DiallogView;

/**
 * The order status was answered but not as paid and invoiced: the home cards are read again, so
 * they show the order as the server has it.
 */
public class QueryResultDialogListener implements DiallogView.DialogDiaListener {
    public QueryResultDialogListener(PayActivity activity) {
    }

    @Override
    public void setOnClickListener(int position, String tag) {
        // The value equals NetConfig.refreshMode. The home cards are read again by whatever reads
        // serial, not here.
        NetConfig.serial = "refresh";
    }
}
