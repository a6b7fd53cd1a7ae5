/*
 * Sends a passenger message to the driver over the app's shared socket.io connection and reports
 * the outcome through OnMessageFinishedListener. The presenter passed in must also implement that
 * listener, because every outcome casts it. Server acknowledgements arrive off the main thread, so
 * they are posted to the main looper before the callback runs. When the device is offline, the
 * callback runs at once on the caller's thread.
 */
package app.product.demarktec.taxiplus_pasajero.Mensaje;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.product.demarktec.taxiplus_pasajero.App;
import app.product.demarktec.taxiplus_pasajero.Validation;

import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.Socket;

import org.json.JSONObject;

public class MessageInteractorImpl implements MessageInteractor {
    MessagePresenter presenter;
    Socket mSocket;

    public MessageInteractorImpl(MessagePresenter presenter) {
        this.presenter = presenter;
        // Reuses the application-wide socket and calls connect only when it is not already
        // connected.
        mSocket = App.getSocket();
        if (!mSocket.connected()){
            mSocket.connect();
        }
    }

    @Override
    public void sendArrive(final JSONObject arrive, Validation validation) {
        Log.i("mierrormensaje", " " + arrive);
        Log.i("mierrormensaje", " inicio interactor");
        //SI LA INTERNET ESTA ENCENDIDA
        if (validation.isOnline()) {
            mSocket.emit("msg_usertotaxi", arrive, new Ack() {
                @Override
                public void call(Object... args) {
                    // The first acknowledgement argument is read as a String. Only "OK" and
                    // "error" trigger a callback; any other reply leaves the presenter without
                    // one.
                    String response = (String) args[0];
                    Log.i("mierrormensaje", "response:" + response);

                    if (response.equals("OK")) {//Si la respuesta obtenida es OK
                        //Publicar al presentador
                        Handler handler=new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnMessageFinishedListener) presenter).onSuccessSend();
                            }
                        });
                        //Si la respuesta es error
                    }else if(response.equals("error")){
                        //Publicar al presentador
                        Handler handler=new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                ((OnMessageFinishedListener) presenter).onFailedSend();
                            }
                        });
                    }
                }
            });
        } else {
            ((OnMessageFinishedListener) presenter).onErrorConnection();
        }
    }
}
