/*
 * Declares one submission that takes JSON parameters and a Validation helper and reports back
 * through OnVerifyPhoneFinishedListener.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONObject;

public interface VerifyPhoneInteractor {
    void sendPhone(JSONObject params, Validation validator, OnVerifyPhoneFinishedListener listener);
}
