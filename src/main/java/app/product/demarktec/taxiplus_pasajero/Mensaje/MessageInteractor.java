/*
 * Declares one asynchronous send of a JSON message, checked against a Validation.
 */
package app.product.demarktec.taxiplus_pasajero.Mensaje;

import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONObject;

public interface MessageInteractor {
    void sendArrive(JSONObject arrive, Validation validation);
}
