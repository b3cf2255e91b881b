package app.module.main.ui.pay.contract;

import android.content.Context;

/**
 * The pay screen and its presenter: the screen hands a request code and its bean to the presenter,
 * which answers through onResult on the main thread.
 */
public interface PayContract {

    interface Callback<T> {
        /**
         * data is null on failure; otherwise its type depends on the request code.
         */
        void onResult(boolean isSuccess, String message, T data);

        void sendRequest(Presenter task);

        /**
         * The presenter's request() executes with this context.
         */
        Context getContext2();
    }

    interface Presenter extends app.mvp.Presenter {
        void setRequest(int requestCode, Callback callback, Object param);

        void execute(Context context);
    }
}
