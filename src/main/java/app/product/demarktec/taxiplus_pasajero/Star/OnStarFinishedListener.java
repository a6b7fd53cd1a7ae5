/*
 * Callbacks that report how a send ended: success, internet, failed send or error.
 */
package app.product.demarktec.taxiplus_pasajero.Star;

public interface OnStarFinishedListener {
    void onSuccessSend();
    void onInternetError();
    void onFailedSend();
    void onError();
}
