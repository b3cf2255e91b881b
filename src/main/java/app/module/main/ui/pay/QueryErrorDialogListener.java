package app.module.main.ui.pay;

import com.renlelio.CMC.activity.pay.PayActivity;

/**
 * The order status query failed: as after an answer, the home cards are read again.
 */
public class QueryErrorDialogListener extends QueryResultDialogListener {

    /**
     * Nothing is overridden, so a failed query has the same effect as an answered one.
     */
    public QueryErrorDialogListener(PayActivity activity) {
        super(activity);
    }
}
