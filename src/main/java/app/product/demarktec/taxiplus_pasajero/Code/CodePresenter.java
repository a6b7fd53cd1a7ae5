/*
 * Presenter contract for the verification-code screen: checking a typed code, resending it, and
 * the Firebase verify and resend paths.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

import android.content.Context;

public interface CodePresenter {
    void validateCodeData(String verificationCode);

    void resendcode();

    Context getContext();

    void validateFirebase();

    void resendcodefirebase();
}
