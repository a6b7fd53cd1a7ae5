/*
 * Keeps a Context only to reach the ConnectivityManager when isOnline is asked.
 */
package app.product.demarktec.taxiplus_pasajero;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks, before each server call, whether the device has a connected network.
 */
public class Validation {
    Context context;

    public Validation(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
