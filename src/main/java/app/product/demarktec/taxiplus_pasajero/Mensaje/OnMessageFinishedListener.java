package app.product.demarktec.taxiplus_pasajero.Mensaje;

//Aqui se encuentran las funciones que implementa el presentador
public interface OnMessageFinishedListener {
    /**
     * Send results arrive on the main thread; onErrorConnection arrives on the caller's thread.
     */
    void onSuccessSend();

    void onFailedSend();

    void onErrorConnection();
}
