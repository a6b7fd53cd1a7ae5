/*
 * Contract for loading a user's account data by email, reporting results through
 * OnAccountFinishedListener; AccountPresenterImpl ignores the returned JSONObject.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONObject;

public interface AccountInteractor {
    JSONObject getDataUser(String email, Validation validator, OnAccountFinishedListener listener);
}
