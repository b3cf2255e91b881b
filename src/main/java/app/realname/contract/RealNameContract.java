package app.realname.contract;

import app.mvp.RequestCallback;

import com.renlelio.CMC.activity.Authentication.bean.RealNameBean;
import com.renlelio.CMC.activity.Authentication.bean.RealNameCallBack;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * 实名认证的 Contract
 */
public interface RealNameContract {
    /**
     * Binds to the raw View2, so showResult takes its data as Object here.
     */
    interface Presenter extends app.mvp.Presenter<View2, Object> {
    }

    interface View2<T> extends app.mvp.View2<Presenter> {
        void showResult(T data, String message);//将数据发送到view
    }

    /**
     * whichApi selects the request; the model handles 41, 42, 44, 54, 61 and 62.
     */
    interface RealNameService {
        /**
         * 认证界面接口
         *
         * @param whichApi    请求哪个接口
         * @param realNameBean 请求的数据
         * @param callBack    回调
         */
        void verifyRealName(RxAppCompatActivity activity, String sKey, int whichApi, RealNameBean realNameBean, RequestCallback<RealNameCallBack> callBack);

    }
}
