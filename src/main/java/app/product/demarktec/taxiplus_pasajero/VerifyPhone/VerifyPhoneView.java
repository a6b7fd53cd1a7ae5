/*
 * Screen operations the phone presenter drives: progress, one message per outcome, moving to the
 * code screen, closing, and a Context.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

import android.content.Context;

public interface VerifyPhoneView {
    void showProgress();

    void hideProgress();

    void showDialogSuccessSend();

    void showDialogFailedSend();

    void showDialogInternetError();

    void showDialogPhoneError();

    void showDialogEmptyPhone();

    void showDialogError();

    void navigateToCode(String phone);

    void finished();

    Context getContext();
}
