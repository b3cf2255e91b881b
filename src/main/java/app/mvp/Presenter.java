/*
 * Presenter contract: attach a view, release on destroy, and run a request selected by a status
 * code.
 */
package app.mvp;

public interface Presenter<V extends View2, T> {

    void attachView(V view);

    void onDestroy();

    void request(int status, V view, T... obj);


}
