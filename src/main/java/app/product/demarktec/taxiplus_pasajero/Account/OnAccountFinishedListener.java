/*
 * Callbacks an account interactor reports through; AccountPresenterImpl stores data on success and
 * shows a dialog on internet errors.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

import app.product.demarktec.taxiplus_pasajero.Model.User;

public interface OnAccountFinishedListener {
    void onSuccessGetUserData(User user);

    void onError();

    void onInternetError();
}
