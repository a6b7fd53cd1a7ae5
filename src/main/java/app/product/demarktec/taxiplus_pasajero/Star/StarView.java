/*
 * Screen operations a star presenter drives: progress on and off, one dialog per send outcome,
 * closing, and a Context.
 */
package app.product.demarktec.taxiplus_pasajero.Star;

import android.content.Context;

public interface StarView {
    void showProgressE();
    void showDialogSuccessSend();
    void showDialogFailedSend();
    void showDialogInternetError();
    void showDialogError();
    void hideProgressE();
    void finished();
    Context getContext();
}
