/*
 * Application subclass that records itself in a static field at startup and lazily builds the
 * single socket.io socket that all interactors share. getSocket depends on onCreate having run
 * first.
 */
package app.product.demarktec.taxiplus_pasajero;

import android.app.Application;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URISyntaxException;

/**
 * The application: holds the one socket to the taxi server (server_url) that every interactor
 * shares, and sets up the image loader.
 */
public class App extends Application {
    private static App instance;
    private static Socket socket;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Created on first use and not connected yet; callers connect it when needed.
     */
    public static synchronized Socket getSocket() {
        if (socket == null) {
            try {
                socket = IO.socket(instance.getString(R.string.server_url));
            } catch (URISyntaxException e) {
                // A malformed server_url becomes an unchecked exception instead of leaving the
                // socket null.
                throw new IllegalStateException(e);
            }
        }
        return socket;
    }
}
