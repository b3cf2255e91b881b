/*
 * Turns real-name verification requests into RealNameModel.verifyRealName calls and passes each
 * outcome to the view's showResult. request picks the model, reads params by API code and hands
 * the model a callback. Every callback first dismisses the loading indicator, then checks the base
 * class's view; if it is still there, the callback copies it into the view field that viewOf
 * reads. On success the bean goes to the view with an empty message or, for some result codes, the
 * code as text; on failure the view gets a null bean and the error message. onDestroy releases the
 * model and clears both fields.
 */
package app.realname.presenter;

import app.mvp.BasePresenter;
import app.mvp.RequestCallback;
import app.realname.contract.RealNameContract;
import app.realname.contract.RealNameContract.Presenter;
import app.realname.contract.RealNameContract.View2;
import app.realname.model.RealNameModel;
import app.util.Logger2;
import app.util.common.StringUtils;

import com.renlelio.CMC.activity.Authentication.bean.RealNameBean;
import com.renlelio.CMC.activity.Authentication.bean.RealNameCallBack;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

/**
 * Presenter for the real-name flow; every request is routed through request(), and each result
 * reaches the view through showResult with either a bean or an error message.
 */
public class RealNamePresenter extends BasePresenter<RealNameModel, View2> implements Presenter {

    private final String tag = "RealNamePresenter";
    private RealNameModel model;
    /**
     * Set from the caller on each request and overwritten by assignView inside callbacks; viewOf
     * reads it.
     */
    private View2 view;

    /**
     * Cleanup runs before the field is nulled so the model is still reachable; a later request
     * builds or fetches a model again.
     */
    @Override
    public void onDestroy() {
        if (model != null) {
            model.cleanup();
        }
        model = null;
        view = null;
        detach();
    }

    @Override
    public void request(final int whichApi, View2 v, Object... params) {
        // Stored before the switch, so the view is kept even for a whichApi that starts no
        // request.
        view = v;

        // When the base class has no model, each call makes a new RealNameModel and replaces the
        // field; otherwise the base model is taken only if the field is still empty.
        if (getModel() == null) {
            model = new RealNameModel();
        } else if (model == null) {
            model = getModel();
        }

        // Codes not listed match no case, so no request is made and showResult is never called.
        switch (whichApi) {
            case 41:
            case 42:
                // params must hold a RealNameBean at index 0 and the password String at index 1; a
                // shorter array or other types throw here before any request starts.
                RealNameBean realNameBean = (RealNameBean) params[0];
                String password = (String) params[1];
                // The view's context must be an RxAppCompatActivity or the cast throws; whichApi
                // is passed through unchanged.
                model.verifyRealName((RxAppCompatActivity) v.getContext2(), password, whichApi, realNameBean, new RequestCallback<RealNameCallBack>() {
                    @Override
                    public void onSuccess(RealNameCallBack bean) {

                        // Loading is dismissed before the view check so it is closed even when the
                        // result is dropped.
                        StringUtils.dismissLoading();
                        // A destroyed view gets only a log entry and no showResult call.
                        if (getView() == null) {
                            Logger2.info(tag, "视图销毁");
                            return;
                        }

                        // Refreshes the field from the base view so viewOf returns the view
                        // current at callback time rather than the one passed to request.
                        assignView(getView());
                        viewOf(RealNamePresenter.this).showResult(bean, "");

                    }

                    @Override
                    public void onError(String msg) {
                        StringUtils.dismissLoading();
                        if (getView() == null) {
                            Logger2.info(tag, "视图销毁");
                            return;
                        }

                        Logger2.info(tag, "请求失败" + msg);
                        assignView(getView());
                        viewOf(RealNamePresenter.this).showResult(null, msg);
                    }

                });
                break;

            case 61:
            case 62:
                realNameBean = (RealNameBean) params[0];
                password = (String) params[1];
                // Same flow as codes 41 and 42; only the accepted codes differ.
                model.verifyRealName((RxAppCompatActivity) v.getContext2(), password, whichApi, realNameBean, new RequestCallback<RealNameCallBack>() {
                    @Override
                    public void onSuccess(RealNameCallBack bean) {

                        StringUtils.dismissLoading();
                        if (getView() == null) {
                            Logger2.info(tag, "视图销毁");
                            return;
                        }

                        assignView(getView());
                        viewOf(RealNamePresenter.this).showResult(bean, "");

                    }

                    @Override
                    public void onError(String msg) {
                        StringUtils.dismissLoading();
                        if (getView() == null) {
                            Logger2.info(tag, "视图销毁");
                            return;
                        }

                        Logger2.info(tag, "请求失败" + msg);
                        assignView(getView());
                        viewOf(RealNamePresenter.this).showResult(null, msg);
                    }

                });
                break;

            case 44:
            case 54:
                realNameBean = (RealNameBean) params[0];
                // These codes send only the bean: the password argument is an empty string and
                // params[1] is never read.
                model.verifyRealName((RxAppCompatActivity) v.getContext2(), "", whichApi, realNameBean, new RequestCallback<RealNameCallBack>() {
                    @Override
                    public void onSuccess(RealNameCallBack bean) {

                        StringUtils.dismissLoading();
                        if (getView() == null) {
                            Logger2.info(tag, "视图销毁");
                            return;
                        }

                        assignView(getView());
                        // A null bean still reaches the view, with an empty message.
                        if (bean == null) {
                            viewOf(RealNamePresenter.this).showResult(bean, "");
                            return;
                        }
                        // these result codes are handed to the view as the message
                        if (bean.getResultCode() == 1104 || bean.getResultCode() == 1105 || bean.getResultCode() == 1121 || bean.getResultCode() == 1123 || bean.getResultCode() == 1008) {
                            viewOf(RealNamePresenter.this).showResult(bean, bean.getResultCode() + "");
                            return;
                        }
                        viewOf(RealNamePresenter.this).showResult(bean, "");

                    }

                    @Override
                    public void onError(String msg) {
                        StringUtils.dismissLoading();
                        if (getView() == null) {
                            Logger2.info(tag, "视图销毁");
                            return;
                        }

                        Logger2.info(tag, "请求失败" + msg);
                        assignView(getView());
                        viewOf(RealNamePresenter.this).showResult(null, msg);
                    }

                });
                break;
        }
    }

    /**
     * Reads the given presenter's view field; callbacks pass the outer instance, so they see the
     * value just set by assignView.
     */
    private View2 viewOf(RealNamePresenter realNamePresenter) {
        return realNamePresenter.view;
    }

    /**
     * Stores the view in the field and returns it; callers ignore the return value.
     */
    private RealNameContract.View2 assignView(RealNameContract.View2 view) {
        this.view = view;
        return view;
    }

    /**
     * Attaches with the current model field, which is null before the first request and after
     * onDestroy.
     */
    @Override
    public void attachView(RealNameContract.View2 view2) {
        attach(view2, model);
    }
}
