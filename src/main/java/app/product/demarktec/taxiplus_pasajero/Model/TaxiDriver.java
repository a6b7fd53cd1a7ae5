/*
 * Stores and reads back the assigned driver's phone and image url. MessagePresenterImpl reads the
 * phone for each message.
 */
package app.product.demarktec.taxiplus_pasajero.Model;

import android.content.Context;
import android.content.SharedPreferences;

import app.product.demarktec.taxiplus_pasajero.App;

/**
 * The assigned driver, kept like User in its own private prefs file named by TAG; the trip screen
 * that assigns the driver saves these values.
 */
public class TaxiDriver {
    public static String TAG = "TaxiDriverData";
    public static final String PHONE = "phone";
    public static final String IMAGE_URL = "image_url";

    /**
     * Initialized when the class is first used, from App.getInstance(), so it must not be touched
     * before the application's onCreate has run.
     */
    protected static SharedPreferences prefs = App.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    /**
     * One editor is shared by all saves, and commit writes synchronously before returning.
     */
    protected static SharedPreferences.Editor localEditor = prefs.edit();

    public static void savePhone(String phone) {
        localEditor.putString(PHONE, phone);
        localEditor.commit();
    }

    public static String loadPhone() {
        // An empty string means no driver phone was saved.
        return prefs.getString(PHONE, "");
    }

    public static void saveImageUrl(String imageUrl) {
        localEditor.putString(IMAGE_URL, imageUrl);
        localEditor.commit();
    }

    public static String loadImageUrl() {
        return prefs.getString(IMAGE_URL, "");
    }
}
