/*
 * Declares one operation that takes JSON parameters and a Validation helper, and reports its
 * outcome through OnStarFinishedListener.
 */
package app.product.demarktec.taxiplus_pasajero.Star;

import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONObject;

public interface StarInteractor {
    void sendnotestar(JSONObject registerParams, Validation validator, OnStarFinishedListener listener);
}
