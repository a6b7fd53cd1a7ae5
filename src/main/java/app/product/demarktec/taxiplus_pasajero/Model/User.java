/*
 * Keeps the passenger's profile in a private SharedPreferences file through static save and load
 * pairs, one key per field. A User object's setters fill only its own fields, and saveUser writes
 * them to storage together. The preferences and one shared editor are created when the class first
 * loads, so App.getInstance() must be ready by then. Every save commits synchronously, and each
 * load falls back to an empty string, false or 0 when the key is missing.
 */
package app.product.demarktec.taxiplus_pasajero.Model;

import android.content.Context;
import android.content.SharedPreferences;

import app.product.demarktec.taxiplus_pasajero.App;

public class User {
    /**
     * These static fields can be changed. IDPROMOTION is also the preferences key for the
     * promotion id, so saving, loading and clearing that id all depend on its current value.
     */
    public static String IDPROMOTION="";
    public static String ESTADO = "email";
    public static String SITUACION, TOTALCAR = "";

    public static String TAG = "UserData";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String PHOTO = "photo";
    public static final String CODPAIS = "codpais";
    public static final String PASSWORD = "password";
    public static final String ISABLE = "isable";
    public static final String LAST_NAME = "lastname";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String VERIFIED = "verified";
    public static final String GCM = "gcm_user";

    protected static SharedPreferences prefs = App.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
    /**
     * One editor is shared by every method, so pending puts from any caller are written together
     * by whichever commit comes next.
     */
    protected static SharedPreferences.Editor localEditor = prefs.edit();


    private String name = "";
    private String lastname = "";
    private String email = "";
    private String phone = "";
    private boolean isable = false;
    private boolean verified = false;
    public String gcm_user = "";
    private String idpromotion;

    public double latitude;
    public double longitude;

    /**
     * SAVE AND LOAD DATA
     */
    public static void saveUser(User user) {
        // Persists the seven profile fields held by the object. Photo, country code, coordinates
        // and promotion id keep their stored values, and the object's latitude and longitude
        // fields are not saved.
        localEditor.putString(NAME, user.name);
        localEditor.putString(LAST_NAME, user.lastname);
        localEditor.putString(EMAIL, user.email);
        localEditor.putString(PHONE, user.phone);
        localEditor.putBoolean(ISABLE, user.isable);
        localEditor.putBoolean(VERIFIED, user.verified);
        localEditor.putString(GCM, user.gcm_user);
        localEditor.commit();
    }

    public static void saveName(String name) {
        localEditor.putString(NAME, name);
        localEditor.commit();
    }

    public static String loadName() {
        // Loaders read straight from preferences, not from any User object, so they return
        // whatever was last committed.
        return prefs.getString(NAME, "");
    }

    public static void saveLastname(String lastname) {
        localEditor.putString(LAST_NAME, lastname);
        localEditor.commit();
    }

    public static String loadLastname() {
        return prefs.getString(LAST_NAME, "");
    }

    public static void saveEmail(String email) {
        localEditor.putString(EMAIL, email);
        localEditor.commit();
    }

    public static String loadEmail() {
        return prefs.getString(EMAIL, "");
    }

    public static void savecodpais(String codpais) {
        localEditor.putString(CODPAIS, codpais);
        localEditor.commit();
    }

    public static String loadcodpais() {
        return prefs.getString(CODPAIS, "");
    }
    public static void savephoto(String photo) {
        localEditor.putString(PHOTO, photo);
        localEditor.commit();
    }

    public static String loadphoto() {
        return prefs.getString(PHOTO, "");
    }

    public static void savePhone(String phone) {
        localEditor.putString(PHONE, phone);
        localEditor.commit();
    }

    public static String loadPhone() {
        return prefs.getString(PHONE, "");
    }

    public static void saveIsable(boolean isable) {
        localEditor.putBoolean(ISABLE, isable);
        localEditor.commit();
    }

    public static boolean loadIsable() {
        return prefs.getBoolean(ISABLE, false);
    }

    public static void saveGCM(String gcm_user) {
        localEditor.putString(GCM, gcm_user);
        localEditor.commit();
    }

    public static String loadGCM() {
        return prefs.getString(GCM, "");
    }

    public static void saveVerified(boolean b) {
        localEditor.putBoolean(VERIFIED, b);
        localEditor.commit();
    }

    public static boolean loadVerified() {
        return prefs.getBoolean(VERIFIED, false);
    }

    public static void saveLatitude(float latitude) {
        // Stored as a float, so a coordinate keeps about seven significant digits: -77.0427934
        // comes back as roughly -77.04279.
        localEditor.putFloat(LATITUDE, latitude);
        localEditor.commit();
    }

    public static float loadLatitude() {
        // A missing key returns 0, which cannot be told apart from a stored coordinate of zero.
        return prefs.getFloat(LATITUDE, 0);
    }

    public static void saveLongitude(float longitude) {
        localEditor.putFloat(LONGITUDE, longitude);
        localEditor.commit();
    }

    public static float loadLongitude() {
        return prefs.getFloat(LONGITUDE, 0);
    }


    public static void clean() {
        // Resets the keys that saveUser writes and removes the promotion id, because a null string
        // value acts as a remove. Photo, country code and coordinates are kept.
        localEditor.putString(NAME, "");
        localEditor.putString(LAST_NAME, "");
        localEditor.putString(EMAIL, "");
        localEditor.putString(PHONE, "");
        localEditor.putBoolean(ISABLE, false);
        localEditor.putBoolean(VERIFIED, false);
        localEditor.putString(GCM, "");
        localEditor.putString(IDPROMOTION,null);
        localEditor.commit();
    }

    /**
     * GETTERS AND SETTERS
     */
    public String getName() {
        return name;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isable() {
        return isable;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsable(boolean isable) {
        this.isable = isable;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public static void saveIdpromotion(String idpromotion) {
        // Commits under the key currently held in IDPROMOTION; passing null removes the stored id.
        localEditor.putString(IDPROMOTION, idpromotion);
        localEditor.commit();
    }

    public static String loadIdpromotion() {
        return prefs.getString(IDPROMOTION, "");
    }

}
