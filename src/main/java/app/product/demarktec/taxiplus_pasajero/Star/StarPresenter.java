/*
 * Declares one entry point that receives a star value and opinion text, both as strings.
 */
package app.product.demarktec.taxiplus_pasajero.Star;

public interface StarPresenter {
    void inputrating(String star, String textopinion);
}
