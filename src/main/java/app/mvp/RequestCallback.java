/*
 * Receives either the result of a request or an error message string, as BaseModel.request
 * delivers them.
 */
package app.mvp;

public interface RequestCallback<T> {

    void onSuccess(T t);

    void onError(String message);

}
