/*
 * Sends the number to register over the shared socket and maps the server's answer onto
 * OnVerifyPhoneFinishedListener. The checks before the emit and the move to the main thread match
 * the other interactors.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

import android.os.Handler;
import android.os.Looper;

import app.product.demarktec.taxiplus_pasajero.App;
import app.product.demarktec.taxiplus_pasajero.Validation;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONObject;

/**
 * Sends the phone number to the server ("send_phone"), which then sends the user a code. Results
 * reach the listener on the main thread; offline and an empty number are reported directly.
 */
public class VerifyPhoneInteractorImpl implements VerifyPhoneInteractor {
    Socket mSocket;

    public VerifyPhoneInteractorImpl() {
        mSocket = App.getSocket();
        if (!mSocket.connected()) {
            mSocket.connect();
        }
    }

    @Override
    public void sendPhone(final JSONObject params, Validation validator, final OnVerifyPhoneFinishedListener listener) {
        // Connectivity is checked first, so an offline user with an empty number sees the internet
        // error. optString returns "" for a missing "phone" key, which counts as empty.
        if (!validator.isOnline()) {
            listener.onInternetError();
        } else if (params.optString("phone").equals("")) {
            listener.onEmptyPhoneError();
        } else {
            mSocket.emit("send_phone", params, new Ack() {
                @Override
                public void call(Object... args) {
                    final Object response = args.length > 0 ? args[0] : null;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // "OK" means success, "phone_error" goes to onPhoneError and "error"
                            // goes to onFailedSend. Anything else, including no answer (null),
                            // goes to onError.
                            if ("OK".equals(response)) {
                                // params is final so that the callback can hand the number that
                                // was sent back to the listener.
                                listener.onSuccessSend(params.optString("phone"));
                            } else if ("phone_error".equals(response)) {
                                listener.onPhoneError();
                            } else if ("error".equals(response)) {
                                listener.onFailedSend();
                            } else {
                                listener.onError();
                            }
                        }
                    });
                }
            });
        }
    }
}
