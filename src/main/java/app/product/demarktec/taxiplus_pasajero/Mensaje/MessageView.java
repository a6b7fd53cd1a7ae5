package app.product.demarktec.taxiplus_pasajero.Mensaje;

import android.content.Context;

//Aqui se encuentran las funciones que se implementan en el MessageActivity
public interface MessageView {


    void hideProgress();

    void showDialogFailedSend();

    void showProgress();

    void showDialogConnection();

    /**
     * The activity returns itself, so this context lives with the screen.
     */
    Context getContext();
}
