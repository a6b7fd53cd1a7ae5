/*
 * Single entry point: check and submit the typed phone number.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

public interface VerifyPhonePresenter {
    void validatePhone(String phone);
}
