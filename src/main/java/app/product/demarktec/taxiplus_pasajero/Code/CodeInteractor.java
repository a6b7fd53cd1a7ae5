/*
 * Contract for verification-code network operations: sending, resending, Firebase verification and
 * login. Each takes JSON request parameters, a Validation helper and an
 * OnCodeDialogFinishedListener for outcomes; login takes the listener before the Validation.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONObject;

public interface CodeInteractor {
    void sendCode(JSONObject postParam, final Validation validator, final OnCodeDialogFinishedListener listener);

    void resendCode(JSONObject postParam, final Validation validator, final OnCodeDialogFinishedListener listener);

    void Verifyfirebase(JSONObject postParam, Validation validator, final OnCodeDialogFinishedListener listener);

    void login(JSONObject postParams,OnCodeDialogFinishedListener listener,Validation validation);
}
