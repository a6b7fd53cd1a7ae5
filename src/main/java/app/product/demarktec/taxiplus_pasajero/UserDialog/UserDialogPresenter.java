/*
 * Two calls: fill the dialog with driver data, then clear its open flag on close.
 */
package app.product.demarktec.taxiplus_pasajero.UserDialog;

public interface UserDialogPresenter {
    void setUserData();

    void endUserDialog();
}
