/*
 * Fills the account screen from user data cached in User and fetches it from the network only
 * until one fetch succeeds, tracked by a "getData" flag in the "UserPreferences" shared
 * preferences. The constructor sets the availability icon and label at once, so the view's widgets
 * must be bound before the presenter is built. validateGetData requests the fetch only while the
 * flag is unset, then shows whatever User holds and hides progress. onSuccessGetUserData saves the
 * fetched fields into User and sets the flag.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.Validation;

public class AccountPresenterImpl implements AccountPresenter, OnAccountFinishedListener {
    AccountView accountView;
    AccountInteractor accountInteractor;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context ctx;
    Validation validator;

    public AccountPresenterImpl() {
    }

    public AccountPresenterImpl(AccountView accountView) {
        this.accountView = accountView;
        accountInteractor = new AccountInteractorImpl();
        // The same preference file that onSuccessGetUserData writes the getData flag to.
        prefs = accountView.getContext().getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
        ctx = accountView.getContext();
        validator = new Validation(accountView.getContext());

        // Availability comes from the cached User value at construction and is not refreshed later
        // in this class.
        if(checkIsable()){
            accountView.getImageIsable().setImageResource(R.mipmap.btn_verde);
            accountView.setEnabled("Disponible");
        }else {
            accountView.getImageIsable().setImageResource(R.mipmap.btn_rojo);
            accountView.setEnabled("No disponible");
        }
    }

    @Override
    public void validateGetData() {
        String email = User.loadEmail();

        String gcm = User.loadGCM();
        Log.i("GCM_USER", gcm);

        // Fetch only while the flag is unset; after one success, later calls rely on cached User
        // values.
        if (!checkData()) {
            accountInteractor.getDataUser(email, validator, this);
        }

        // Read after the fetch request, so the view gets whatever User holds at this point; values
        // saved later by onSuccessGetUserData are not pushed to the view here.
        String firstName = User.loadName();
        String lastName = User.loadLastname();
        String phoneNumber = User.loadPhone();
        Boolean isable = User.loadIsable();

        Log.i("VGD_first_name", firstName);
        Log.i("VGD_last_name", lastName);
        Log.i("VGD_email", email);
        Log.i("VGD_phone", phoneNumber);
        Log.i("VGD_isable", isable + "");

        // The full name goes through setFirstName, with a space between first and last name.
        accountView.setFirstName(firstName + " " + lastName);
        accountView.setLastName(lastName);
        accountView.setEmail(email);
        accountView.setPhoneNumber(phoneNumber);

        accountView.hideProgress();

    }

    @Override
    public boolean checkData() {
        return prefs.getBoolean("getData", false);
    }

    @Override
    public void onSuccessGetUserData(User user) {
        User.saveName(user.getName());
        User.saveLastname(user.getLastname());
        User.savePhone(user.getPhone());
        User.saveEmail(user.getEmail());

        User.saveIsable(user.isable());
        User.saveVerified(user.isVerified());

        // Set only after every field is saved, so until a fetch succeeds the flag stays false and
        // validateGetData requests it again; commit writes synchronously.
        editor.putBoolean("getData", true);
        editor.commit();
    }

    @Override
    public void onError() {

    }

    @Override
    public void onInternetError() {
        accountView.showDialogInternetError();
    }

    public boolean checkIsable() {
        return User.loadIsable();
    }
}
