/*
 * UserPresenter is the base Presenter typed with UserView and Object. UserView gets results
 * through showResult with a string tag. Requester describes a request that reports a
 * GmcUserBackBean to a callback.
 */
package app.user.contract;

import app.mvp.Presenter;
import app.mvp.RequestCallback;
import app.mvp.View2;

import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserBackBean;
import com.renlelio.CMC.activity.baseActivityMvp.bean.GmcUserinfo;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;

public interface UserContract {
    interface Requester {
        void request(RxAppCompatActivity requestContext, int resultCode, GmcUserinfo requestParam, ArrayList<String> childType, RequestCallback<GmcUserBackBean> requestCallback);
    }

    interface UserView<T> extends View2<UserPresenter> {
        void showResult(T result, String tag);
    }

    interface UserPresenter extends Presenter<UserView, Object> {

    }
}
