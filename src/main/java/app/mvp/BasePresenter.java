/*
 * Lets a presenter attach a view and a model and later detach them. getView and getModel return
 * null before attach, after detach, or once the referent has been collected, so callers must check
 * for null.
 */
package app.mvp;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有 View 和 Model。
 *
 * @param <M> Model
 * @param <V> View
 */
public abstract class BasePresenter<M extends BaseModel, V extends View2> {

    private WeakReference<V> viewRef;
    private WeakReference<M> modelRef;

    public void attach(V view, M model) {
        viewRef = new WeakReference<V>(view);
        modelRef = new WeakReference<M>(model);
    }

    public void detach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        if (modelRef != null) {
            modelRef.clear();
            modelRef = null;
        }
    }

    public M getModel() {
        return modelRef != null ? modelRef.get() : null;
    }

    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

}
