/*
 * Callbacks for how a phone submission ended; only success carries the phone number back.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

public interface OnVerifyPhoneFinishedListener {
    void onInternetError();
    void onSuccessSend(String phone);
    void onFailedSend();
    void onPhoneError();
    void onEmptyPhoneError();
    void onError();
}
