/*
 * Presenter for the phone-code screen. It builds the email-and-phone request body, asks
 * CodeInteractorImpl to check the code, resend it or confirm through Firebase with itself as
 * listener, and turns every callback into view calls. Each server request shows progress first,
 * and every callback hides it again.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.Validation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the SMS code for the phone that CodeActivity was opened with (extra "phone") and the
 * stored email, resends it, or verifies the phone through Firebase, and maps each outcome to the
 * view.
 */
public class CodePresenterImpl implements CodePresenter, OnCodeDialogFinishedListener {
    CodeView codeView;
    CodeInteractor interactor;
    Validation validator;
    String phone;

    public CodePresenterImpl(CodeView codeView) {
        this.codeView = codeView;
        this.interactor = new CodeInteractorImpl();
        this.validator = new Validation(getContext());
        // The view must be an Activity, because the phone is read once here from the "phone" extra
        // of the intent that started it.
        phone = ((Activity) getContext()).getIntent().getStringExtra("phone");
    }

    @Override
    public void validateCodeData(String verificationCode) {
        // An empty code stops before the progress dialog and before any request, so the error
        // toast appears at once.
        if (verificationCode.equals("")) {
            codeView.showCodeError();
            return;
        }
        codeView.showProgress();
        JSONObject params = params();
        try {
            params.put("code", verificationCode);
        } catch (JSONException e) {
            Log.e("CP_JSONException", e.toString());
        }
        // Passing this as the listener routes the answer back into the on... methods below.
        interactor.sendCode(params, validator, this);
    }

    @Override
    public void resendcode() {
        codeView.showProgress();
        interactor.resendCode(params(), validator, this);
    }

    @Override
    public Context getContext() {
        return codeView.getContext();
    }

    /**
     * Called once Firebase has verified the number.
     */
    @Override
    public void validateFirebase() {
        codeView.showProgress();
        interactor.Verifyfirebase(params(), validator, this);
    }

    @Override
    public void resendcodefirebase() {
        // Builds an international number from the country code stored at login and the screen's
        // phone. For example, code "52" with phone "55" gives "+5255".
        codeView.sendVerificationCode("+" + User.loadcodpais() + phone);
    }

    /**
     * The email and phone every request of this screen carries.
     */
    private JSONObject params() {
        // loadEmail supplies the account this screen confirms; phone is the extra read in the
        // constructor.
        JSONObject params = new JSONObject();
        try {
            params.put("email", User.loadEmail());
            params.put("phone", phone);
        } catch (JSONException e) {
            Log.e("CP_JSONException", e.toString());
        }
        return params;
    }

    @Override
    public void onCodeError() {
        codeView.hideProgress();
        codeView.showCodeError();
    }

    @Override
    public void onSuccessSend() {
        // The progress dialog closes before the toast, and LoginActivity is started before this
        // screen finishes.
        codeView.hideProgress();
        codeView.showDialogSuccessSend();
        codeView.navigateToLogin();
        codeView.finished();
    }

    @Override
    public void onErrorSend() {
        codeView.hideProgress();
        codeView.showDialogErrorSend();
    }

    @Override
    public void onFailSend() {
        codeView.hideProgress();
        codeView.showDialogFailSend();
    }

    @Override
    public void onInternetError() {
        codeView.hideProgress();
        codeView.showDialogInternetError();
    }

    @Override
    public void onFailreSend() {
        codeView.hideProgress();
        codeView.showDialogFailreSend();
    }

    @Override
    public void onSuccessreSend() {
        codeView.hideProgress();
        codeView.successresend();
    }
}
