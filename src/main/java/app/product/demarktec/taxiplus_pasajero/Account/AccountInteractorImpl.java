/*
 * Fetches one user's record from the server over the shared socket and turns the JSON answer into
 * a User. getDataUser checks connectivity through Validation, emits the request and moves back to
 * the main thread before calling the listener. toUser is also used by CodeInteractorImpl.login to
 * build the user it stores.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.demarktec.taxiplus_pasajero.App;
import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.Validation;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the user with the given email ("get_user"). Results reach the listener on
 * the main thread; offline is reported directly.
 */
public class AccountInteractorImpl implements AccountInteractor {
    Socket mSocket;

    /**
     * Takes the socket that every interactor shares from App and connects it only if it is not
     * connected yet, so creating several interactors never opens a second connection.
     */
    public AccountInteractorImpl() {
        mSocket = App.getSocket();
        if (!mSocket.connected()) {
            mSocket.connect();
        }
    }

    @Override
    public JSONObject getDataUser(String email, Validation validator, final OnAccountFinishedListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
        } catch (JSONException e) {
            Log.e("AI_JSONException", e.toString());
        }
        if (validator.isOnline()) {
            mSocket.emit("get_user", params, new Ack() {
                @Override
                public void call(Object... args) {
                    // The server answers with the user object, or with "error" for an unknown email.
                    final Object response = args.length > 0 ? args[0] : null;
                    // The ack runs on the socket client's thread, so the answer is posted to the
                    // main looper before the listener, which may update views, sees it.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Anything other than a JSON object goes to onError, including a
                            // missing argument (null) or a string answer.
                            if (response instanceof JSONObject) {
                                listener.onSuccessGetUserData(toUser((JSONObject) response));
                            } else {
                                listener.onError();
                            }
                        }
                    });
                }
            });
        } else {
            listener.onInternetError();
        }
        // The request params come back whether or not anything was sent; the user itself only ever
        // arrives through the listener.
        return params;
    }

    /**
     * Builds a User from the server's user object.
     */
    public static User toUser(JSONObject json) {
        // Missing keys fall back to optString's empty string and optBoolean's false, so an answer
        // without "verified" yields an unverified user.
        User user = new User();
        user.setName(json.optString("name"));
        user.setLastname(json.optString("lastname"));
        user.setEmail(json.optString("email"));
        user.setPhone(json.optString("phone"));
        user.setIsable(json.optBoolean("isable"));
        user.setVerified(json.optBoolean("verified"));
        return user;
    }
}
