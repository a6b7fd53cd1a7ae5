/*
 * Outcome callbacks from CodeInteractor, split between the first send (onSuccessSend, onErrorSend,
 * onFailSend) and resends, plus code and connectivity errors.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

public interface OnCodeDialogFinishedListener {
    void onCodeError();

    void onSuccessSend();

    void onErrorSend();

    void onFailSend();

    void onInternetError();

    void onFailreSend();
    void onSuccessreSend();
}
