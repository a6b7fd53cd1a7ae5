/*
 * Builds the passenger's message request from the stored user email and the stored driver phone,
 * hands it to MessageInteractorImpl, and maps the three outcomes onto the message view's progress
 * dialog and dialogs.
 */
package app.product.demarktec.taxiplus_pasajero.Mensaje;

import android.content.Context;
import android.util.Log;

import app.product.demarktec.taxiplus_pasajero.Model.TaxiDriver;
import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

//Envia el mensaje del pasajero al taxista asignado y muestra el resultado en MessageActivity
public class MessagePresenterImpl implements MessagePresenter, OnMessageFinishedListener {
    MessageView messageView;
    MessageInteractor interactor;
    Context ctx;

    public MessagePresenterImpl(MessageView messageView) {
        this.messageView = messageView;
        this.ctx = messageView.getContext();
        // The interactor gets this presenter as its listener once, at construction, rather than on
        // each call.
        this.interactor = new MessageInteractorImpl(this);
    }

    @Override
    public void validateSendArrive(String message) {
        messageView.showProgress();
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
            json.put("email", User.loadEmail());
            // With no driver saved, loadPhone returns an empty string, which is sent as it is.
            json.put("phone_taxi", TaxiDriver.loadPhone());
        } catch (JSONException e) {
            Log.e("MP_JSONException", e.toString());
        }
        interactor.sendArrive(json, new Validation(ctx));
    }

    @Override
    public void onSuccessSend() {
        // Success only closes the progress dialog; no confirmation is shown.
        messageView.hideProgress();
    }

    @Override
    public void onFailedSend() {
        messageView.hideProgress();
        messageView.showDialogFailedSend();
    }

    @Override
    public void onErrorConnection() {
        messageView.hideProgress();
        messageView.showDialogConnection();
    }
}
