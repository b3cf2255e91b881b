/*
 * Checks that BaseModel.request runs an upstream Observable through a mapping function and hands
 * the outcome to a RequestCallback while bound to a live activity. The run helper records
 * whichever callback fires into a one-slot array. It then alternately sleeps and drains the
 * Robolectric main looper until that slot is filled or about five seconds pass. Successes get a
 * prefix so they cannot be mistaken for error text, and three kinds of failure are checked for
 * three distinct messages.
 */
package app.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {
    /**
     * Empty lifecycle-aware activity that Robolectric can build as the host of the request.
     */
    public static class Host extends RxAppCompatActivity {
    }


    private static String run(Observable<String> upstream) throws InterruptedException {
        RxAppCompatActivity activity = Robolectric.buildActivity(Host.class).setup().get();
        // A one-element array lets the anonymous callbacks hand a value back to this method.
        final String[] result = new String[1];
        BaseModel.request(activity, new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                result[0] = "ok:" + s;
            }

            @Override
            public void onError(String message) {
                result[0] = message;
            }
        }, upstream, new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String s) {
                // Upper-casing shows the function was applied: "abc" upstream arrives as "ok:ABC".
                return Observable.just(s.toUpperCase());
            }
        });
        // At most 500 rounds of 10 ms. Idling the main looper runs callbacks posted to it, and a
        // null return after the limit makes the caller's assertion fail.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void deliversTheWrappedReplyOnTheMainThread() throws Exception {
        assertEquals("ok:ABC", run(Observable.just("abc")));
    }

    @Test
    public void mapsNetworkFailuresToMessages() throws Exception {
        // A timeout, a refused connection and any other exception each map to their own message.
        assertEquals("网络超时", run(Observable.<String>error(new SocketTimeoutException())));
        assertEquals("网络异常，请检查网络", run(Observable.<String>error(new ConnectException())));
        assertEquals("服务器异常请重试", run(Observable.<String>error(new IllegalStateException())));
    }
}
