/*
 * Runs network Observables and hands each result, or an error message chosen from the exception
 * type, to a RequestCallback. Every subscription's Disposable goes into one static list shared by
 * all requests, so disposeAll can cancel whatever is still running. The list is created on the
 * first subscription, and entries stay in it after completion until disposeAll clears it.
 */
package app.mvp;

import app.util.Logger2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class BaseModel {
    private static final String TAG = "BaseModel";

    /**
     * Disposes only the entries that are not yet disposed, then empties the list. Before any
     * request has subscribed, the list is still null and nothing happens.
     */
    public static void disposeAll() {
        if (null != disposables) {
            Logger2.info(TAG, "网络请求结束 " + disposables.size());

            for (int i = 0; i < disposables.size(); i++) {
                if (!disposables.get(i).isDisposed()) {
                    disposables.get(i).dispose();
                }

            }

            disposables.clear();
        }

    }

    public static List<Disposable> disposables;

    /**
     * Each upstream item is flat-mapped through the wrapper, the work runs on the io scheduler and
     * results arrive on the Android main thread. bindToLifecycle ends the subscription when the
     * activity reaches the matching lifecycle event.
     */
    public static <T> void request(RxAppCompatActivity rxAppCompatActivity, final RequestCallback<T> callback,
                                   Observable<T> upstream, Function<T, ObservableSource<T>> wrapper) {
        upstream.flatMap(wrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .compose(rxAppCompatActivity.<T>bindToLifecycle())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (null == disposables)
                            disposables = new ArrayList<>();
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A socket timeout, an Apache connect timeout and a refused connection
                        // each get their own user-facing message and print a stack trace. Any
                        // other error gets a generic server message and prints no stack trace.
                        if (e instanceof SocketTimeoutException) {
                            e.printStackTrace();
                            callback.onError("网络超时");
                        } else if (e instanceof ConnectTimeoutException) {
                            e.printStackTrace();
                            callback.onError("网络连接失败");
                        } else if (e instanceof ConnectException) {
                            e.printStackTrace();
                            callback.onError("网络异常，请检查网络");
                        } else {
                            callback.onError("服务器异常请重试");
                        }
                        ((Logger2) null).info("tag", "onError: " + e.getMessage());

                    }
                });

    }

}
