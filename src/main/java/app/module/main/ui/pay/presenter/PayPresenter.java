/*
 * Runs one request at a time for the pay screen. setRequest stores the request code, callback and
 * parameter, and execute then uses them, so setRequest must come first; request does both in that
 * order. Codes 23 and 24 serialize the parameter to JSON with Gson and post it to the app server
 * with the stored "gmctoken" token, answering through the callback when BaseModel reports success
 * or error. Any other code calls PayGateway.unifiedOrder on the calling thread and reports its
 * message at once.
 */
package app.module.main.ui.pay.presenter;

import app.battery.api.ApiClient;
import app.battery.api.CertApi;
import app.module.main.ui.pay.PayGateway;
import app.module.main.ui.pay.PayRequestParams;
import app.module.main.ui.pay.contract.PayContract;
import app.mvp.BaseModel;
import app.mvp.RequestCallback;
import app.mvp.View2;
import app.net.tls.NetConfig;
import app.util.Logger2;
import app.util.common.PrefsUtil;

import android.content.Context;

import com.google.gson.Gson;
import com.renlelio.CMC.activity.Login.PayBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request 24 sends the invoice data of the order, 23 asks for the order status (both to the app
 * server); any other request places the order with the payment gateway of the pay mode.
 */
public class PayPresenter implements PayContract.Presenter {
    private final String tag = "PayPresenter";
    private int requestCode;
    private PayContract.Callback callback;
    private Object param;

    @Override
    public void setRequest(int requestCode, PayContract.Callback callback, Object param) {
        this.requestCode = requestCode;
        this.callback = callback;
        this.param = param;
    }

    @Override
    public void execute(Context context) {
        // For these codes the parameter must be a PayRequestParams, or the cast throws
        // ClassCastException.
        if (requestCode != 23 && requestCode != 24) {
            PayBean payBean = PayGateway.unifiedOrder((PayRequestParams) param);
            callback.onResult(true, payBean.getRetmsg(), payBean);
            return;
        }
        // The server path needs the context to be an RxAppCompatActivity; any other context fails
        // this cast.
        RxAppCompatActivity activity = (RxAppCompatActivity) context;
        final Gson gson = new Gson();
        String jsonStr = gson.toJson(param);
        Logger2.info(tag, "请求参数：" + requestCode + "  " + jsonStr);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonStr);
        CertApi api = ApiClient.createApi(NetConfig.serverUrlBackup, activity);
        String token = PrefsUtil.getString(activity, "gmctoken");
        // Code 24 sends the invoice data; code 23 queries the order status.
        Observable<GmcUserBackBean> query = requestCode == 24 ? api.sendInvoice(requestBody, token) : api.queryOrderStatus(requestBody, token);
        BaseModel.request(activity, new RequestCallback<GmcUserBackBean>() {
            @Override
            public void onSuccess(GmcUserBackBean gmcUserBackBean) {
                // onDestroy sets the callback to null, so an answer arriving after the screen is
                // gone is dropped here.
                if (callback != null) {
                    callback.onResult(true, gmcUserBackBean.getResultMessage(), gmcUserBackBean);
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onResult(false, message, null);
                }
            }
        }, query, new Function<GmcUserBackBean, ObservableSource<GmcUserBackBean>>() {
            @Override
            public ObservableSource<GmcUserBackBean> apply(GmcUserBackBean gmcUserBackBean) throws Exception {
                Logger2.info(tag, "请求回参：" + gson.toJson(gmcUserBackBean));
                return Observable.just(gmcUserBackBean);
            }
        });
    }

    @Override
    public void attachView(View2 view) {
        callback = (PayContract.Callback) view;
    }

    @Override
    public void request(int status, View2 view, Object... obj) {
        // Only the first extra argument is used as the parameter; with none, the parameter is
        // null.
        setRequest(status, (PayContract.Callback) view, obj.length > 0 ? obj[0] : null);
        execute(view.getContext2());
    }

    @Override
    public void onDestroy() {
        callback = null;
    }
}
