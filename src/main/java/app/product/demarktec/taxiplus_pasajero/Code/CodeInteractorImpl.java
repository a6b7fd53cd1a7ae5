/*
 * Turns the requests of the code screen and the login screen into socket.io events on the shared
 * socket, and maps each server answer onto OnCodeDialogFinishedListener callbacks. Every public
 * method goes through send, which does the connectivity check, the emit and the move to the main
 * thread. The public methods only decide how an answer is read.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

import android.os.Handler;
import android.os.Looper;

import app.product.demarktec.taxiplus_pasajero.Account.AccountInteractorImpl;
import app.product.demarktec.taxiplus_pasajero.App;
import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.Validation;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONObject;

/**
 * Server calls of the code and login screens. Results reach the listener on the main thread;
 * offline is reported directly.
 */
public class CodeInteractorImpl implements CodeInteractor {
    Socket mSocket;

    public CodeInteractorImpl() {
        mSocket = App.getSocket();
        if (!mSocket.connected()) {
            mSocket.connect();
        }
    }

    /**
     * send_code answers map as follows: "OK" means verified, "code_error" means a wrong code and
     * "error" means a failed send. Anything else, including no answer or an object, goes to
     * onErrorSend. For example, a reply of "code_error" leads CodePresenterImpl to hide the
     * progress dialog and show the code-error toast.
     */
    @Override
    public void sendCode(JSONObject postParam, Validation validator, final OnCodeDialogFinishedListener listener) {
        send("send_code", postParam, validator, listener, new Response() {
            @Override
            public void onResponse(Object response) {
                if ("OK".equals(response)) {
                    listener.onSuccessSend();
                } else if ("code_error".equals(response)) {
                    listener.onCodeError();
                } else if ("error".equals(response)) {
                    listener.onFailSend();
                } else {
                    listener.onErrorSend();
                }
            }
        });
    }

    /**
     * Only "OK" counts as success; every other answer, "error" included, is reported as a failed
     * resend.
     */
    @Override
    public void resendCode(JSONObject postParam, Validation validator, final OnCodeDialogFinishedListener listener) {
        send("resend_code", postParam, validator, listener, new Response() {
            @Override
            public void onResponse(Object response) {
                if ("OK".equals(response)) {
                    listener.onSuccessreSend();
                } else {
                    listener.onFailreSend();
                }
            }
        });
    }

    /**
     * Uses the same mapping as sendCode but without the wrong-code case, since the request carries
     * no code.
     */
    @Override
    public void Verifyfirebase(JSONObject postParam, Validation validator, final OnCodeDialogFinishedListener listener) {
        send("verify_firebase", postParam, validator, listener, new Response() {
            @Override
            public void onResponse(Object response) {
                if ("OK".equals(response)) {
                    listener.onSuccessSend();
                } else if ("error".equals(response)) {
                    listener.onFailSend();
                } else {
                    listener.onErrorSend();
                }
            }
        });
    }

    /**
     * A user object in the answer is the logged-in user, stored before onSuccessSend.
     */
    @Override
    public void login(JSONObject postParams, final OnCodeDialogFinishedListener listener, Validation validation) {
        send("login", postParams, validation, listener, new Response() {
            @Override
            public void onResponse(Object response) {
                if (response instanceof JSONObject) {
                    JSONObject json = (JSONObject) response;
                    // The user is saved before the listener runs because
                    // LoginActivity.onSuccessSend reads the stored verified flag and email right
                    // away. The country code saved next is what CodePresenterImpl later puts in
                    // front of the phone for Firebase.
                    User.saveUser(AccountInteractorImpl.toUser(json));
                    User.savecodpais(json.optString("codpais"));
                    User.saveIdpromotion(json.optString("idpromotion"));
                    listener.onSuccessSend();
                } else if ("error".equals(response)) {
                    listener.onFailSend();
                } else {
                    listener.onErrorSend();
                }
            }
        });
    }

    /**
     * Emits event with params when online and hands the server's answer to response on the main
     * thread.
     */
    private void send(String event, JSONObject params, Validation validator, OnCodeDialogFinishedListener listener,
                      final Response response) {
        // The offline case ends here, synchronously on the caller's thread, so nothing is emitted
        // and no ack will follow.
        if (!validator.isOnline()) {
            listener.onInternetError();
            return;
        }
        mSocket.emit(event, params, new Ack() {
            @Override
            public void call(final Object... args) {
                // The ack arrives on the socket client's thread; the answer is handed over on the
                // main thread so that listeners may touch views.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An ack with no arguments is passed on as null, which every mapping above
                        // treats as an unexpected answer.
                        response.onResponse(args.length > 0 ? args[0] : null);
                    }
                });
            }
        });
    }

    /**
     * Lets each public method supply only its own answer mapping to send.
     */
    private interface Response {
        void onResponse(Object response);
    }
}
