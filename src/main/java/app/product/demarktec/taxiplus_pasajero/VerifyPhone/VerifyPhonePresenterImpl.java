/*
 * Builds a JSON request from the typed number, an email and the stored country code, hands it to
 * VerifyPhoneInteractorImpl, and receives the outcome through this object's own listener
 * callbacks. Each callback hides the progress shown at the start of validatePhone and shows its
 * matching message. Success also updates the UserPreferences flags and the stored phone, then
 * moves to the code screen and closes this one.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhonePresenterImpl implements VerifyPhonePresenter, OnVerifyPhoneFinishedListener {
    VerifyPhoneView verifyPhoneView;
    Context ctx;
    VerifyPhoneInteractor interactor;
    User user;
    Bundle extras;
    Validation validator;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public VerifyPhonePresenterImpl(VerifyPhoneView verifyPhoneView) {
        this.verifyPhoneView = verifyPhoneView;
        this.interactor = new VerifyPhoneInteractorImpl();
        ctx = verifyPhoneView.getContext();
        this.validator = new Validation(ctx);
        // Read once here; a null bundle switches validatePhone to the saved email.
        extras = ((Activity) ctx).getIntent().getExtras();
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void validatePhone(String mobilePhoneNumber) {
        // The outcome callbacks onSuccessSend, onFailedSend, onPhoneError, onEmptyPhoneError,
        // onError and onInternetError hide this again.
        verifyPhoneView.showProgress();
        String email = "";
        if (extras != null)
            email = extras.getString("email");
        else {
            email = User.loadEmail();
        }

        Log.i("VP_email", email.toString());
        Log.i("VP_phone", mobilePhoneNumber.toString());
        JSONObject params = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever keys were
        // added.
        try {
            params.put("phone", mobilePhoneNumber);
            params.put("email", email);
            params.put("codpais", User.loadcodpais());
        } catch (JSONException e) {
            Log.e("VP_JSONException", e.toString());
        }

        interactor.sendPhone(params, validator, this);
    }

    @Override
    public void onInternetError() {
        verifyPhoneView.showDialogInternetError();
        verifyPhoneView.hideProgress();

    }

    @Override
    public void onSuccessSend(String phone) {
        // Both flags are committed synchronously before navigation, so the next screen sees
        // onVerify true and onRegister false.
        setOnVerify();
        Log.i("codpais", User.loadcodpais());
        // Stores the number with the country code and a space in front; for example, code 51 and
        // phone 987654321 give "51 987654321".
        User.savePhone(User.loadcodpais()+" "+phone);
        setOnRegister();
        verifyPhoneView.showDialogSuccessSend();
        verifyPhoneView.hideProgress();
        // navigateToCode starts the next activity before finished closes this one.
        verifyPhoneView.navigateToCode(phone);
        verifyPhoneView.finished();
    }

    public void setOnRegister(){
        editor.putBoolean("onRegister", false);
        editor.commit();
    }

    public void setOnVerify(){
        editor.putBoolean("onVerify", true);
        editor.commit();
    }

    @Override
    public void onFailedSend() {
        verifyPhoneView.showDialogFailedSend();
        verifyPhoneView.hideProgress();
    }

    @Override
    public void onPhoneError() {
        verifyPhoneView.showDialogPhoneError();
        verifyPhoneView.hideProgress();
    }

    @Override
    public void onEmptyPhoneError() {
        verifyPhoneView.showDialogEmptyPhone();
        verifyPhoneView.hideProgress();
    }

    @Override
    public void onError() {
        verifyPhoneView.showDialogError();
        verifyPhoneView.hideProgress();
    }
}
