/*
 * View contract for the verification-code screen, letting a presenter toggle progress, show send,
 * resend and connectivity dialogs, send a code to a number and navigate to login.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

import android.content.Context;

public interface CodeView {
    void showCodeError();

    void finished();

    void showProgress();

    void hideProgress();

    void sendVerificationCode(String number);

    void showDialogSuccessSend();

    void showDialogErrorSend();

    void showDialogFailSend();


    void navigateToLogin();

    Context getContext();

    void showDialogInternetError();

    void showDialogFailreSend();

    void successresend();


}
