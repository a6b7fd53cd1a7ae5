/*
 * Passive view driven by AccountPresenterImpl: setters receive display text, showProgress and
 * hideProgress bracket loading, and getContext and getImageIsable give access to preferences and
 * the availability icon.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

import android.content.Context;
import android.widget.ImageView;

public interface AccountView {
    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setEmail(String email);

    void setPhoneNumber(String phoneNumber);

    void setEnabled(String enabled);

    void showProgress();

    void hideProgress();

    void showDialogInternetError();

    ImageView getImageIsable();

    Context getContext();
}
