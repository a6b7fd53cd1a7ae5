/*
 * Screen that confirms the user's phone in one of three ways: the user types the SMS code, asks
 * for a new code, or lets Firebase phone sign-in check the number. The button handlers only
 * forward to CodePresenterImpl. The presenter calls back through the CodeView methods here to show
 * progress, toasts and the connection dialog, then opens LoginActivity and closes this screen.
 * Firebase verification starts here in sendVerificationCode because it needs the activity, and on
 * success it hands control back to the presenter.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.product.demarktec.taxiplus_pasajero.Login.LoginActivity;
import app.product.demarktec.taxiplus_pasajero.R;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Takes the code sent by SMS to the phone of extra "phone" and checks it through the presenter,
 * or verifies that phone through Firebase phone sign-in. On success it opens LoginActivity.
 */
public class CodeActivity extends AppCompatActivity implements CodeView, DialogInterface.OnClickListener {
    EditText edtCode;
    CodePresenter presenter;
    /**
     * Set as not cancelable in onCreate, so it stays open until a presenter callback calls
     * hideProgress.
     */
    private ProgressDialog progressDialog;
    /**
     * One builder serves every connection dialog; each show() builds a new dialog from it.
     */
    private AlertDialog.Builder alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        edtCode = findViewById(R.id.edtCode);
        // The presenter casts getContext() to an Activity to read the "phone" extra, which works
        // because getContext returns this activity.
        presenter = new CodePresenterImpl(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.CodeActivity_showProgress));
        progressDialog.setCancelable(false);
        alertDialog = new AlertDialog.Builder(this);
    }

    /**
     * The View parameter gives these three handlers the public void (View) form that a layout
     * onClick attribute needs.
     */
    public void verifyCode(View view) {
        presenter.validateCodeData(edtCode.getText().toString());
    }

    public void resendCode(View view) {
        presenter.resendcode();
    }

    public void verifyFirebase(View view) {
        presenter.resendcodefirebase();
    }

    @Override
    public void sendVerificationCode(String number) {
        // Firebase gets 60 seconds to verify the number, and the callbacks are bound to this
        // activity. The credential is not used: completion only tells the presenter to confirm the
        // number with the server.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS, this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        presenter.validateFirebase();
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        // A failed Firebase check shows the same toast as a failed resend.
                        showDialogFailreSend();
                    }
                });
    }

    @Override
    public void showCodeError() {
        Toast.makeText(this, getString(R.string.CodeActivity_showCodeError), Toast.LENGTH_LONG).show();
    }

    @Override
    public void finished() {
        finish();
    }

    @Override
    public void showProgress() {
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    @Override
    public void showDialogSuccessSend() {
        Toast.makeText(this, getString(R.string.CodeActivity_showDialogSuccessSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogErrorSend() {
        Toast.makeText(this, getString(R.string.CodeActivity_showDialogErrorSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogFailSend() {
        Toast.makeText(this, getString(R.string.CodeActivity_showDialogFailSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToLogin() {
        // Only starts LoginActivity; the presenter calls finished() right after this to close the
        // screen.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showDialogInternetError() {
        alertDialog.setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    @Override
    public void showDialogFailreSend() {
        Toast.makeText(this, getString(R.string.CodeActivity_showDialogFailreSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void successresend() {
        Toast.makeText(this, getString(R.string.CodeActivity_successresend), Toast.LENGTH_LONG).show();
    }

    /**
     * Only the internet-error dialog registers this activity as its listener.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Opens the wireless settings so the user can get back online. The negative button has no
        // listener and only closes the dialog.
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
