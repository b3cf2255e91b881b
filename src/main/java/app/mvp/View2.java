/*
 * View side of the presenter pairing: accepts its presenter and exposes an Android Context.
 */
package app.mvp;

import android.content.Context;

public interface View2<P extends Presenter> {

    void setPresenter(P presenter);

    Context getContext2();

}
