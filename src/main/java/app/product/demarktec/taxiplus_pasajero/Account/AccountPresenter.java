/*
 * Presenter contract: validateGetData fills the view, and checkData tells whether user data was
 * already fetched.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

public interface AccountPresenter {
    void validateGetData();

    boolean checkData();
}
