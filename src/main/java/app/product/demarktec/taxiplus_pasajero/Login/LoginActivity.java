/*
 * Login screen that acts as its own listener: it sends email and password through
 * CodeInteractorImpl.login and reacts to the answer directly, without a presenter. Success relies
 * on login having saved the user first, so the stored verified flag decides where to go next, and
 * a successful login always closes this screen.
 */
package app.product.demarktec.taxiplus_pasajero.Login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.product.demarktec.taxiplus_pasajero.Account.AccountActivity;
import app.product.demarktec.taxiplus_pasajero.Code.CodeInteractorImpl;
import app.product.demarktec.taxiplus_pasajero.Code.OnCodeDialogFinishedListener;
import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.Validation;
import app.product.demarktec.taxiplus_pasajero.VerifyPhone.VerifyPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in with email and password. A verified user goes on to AccountActivity; any other first
 * registers a phone in VerifyPhoneActivity.
 */
public class LoginActivity extends AppCompatActivity implements OnCodeDialogFinishedListener, DialogInterface.OnClickListener {
    EditText edtEmail, edtPassword;
    private ProgressDialog progressDialog;
    private AlertDialog.Builder alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.LoginActivity_showProgress));
        progressDialog.setCancelable(false);
        // One builder serves every connection dialog; each show() builds a new dialog.
        alertDialog = new AlertDialog.Builder(this);
    }

    public void login(View view) {
        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();
        // Empty fields are caught before any progress dialog or request; the server is only asked
        // when both fields are filled.
        if (email.equals("") || password.equals("")) {
            Toast.makeText(this, getString(R.string.LoginActivity_Empty), Toast.LENGTH_LONG).show();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("password", password);
        } catch (JSONException e) {
            Log.e("LA_JSONException", e.toString());
        }
        progressDialog.show();
        // Each tap builds a fresh interactor, but they all take App's one socket, so no new
        // connection is opened. When offline, onInternetError runs before this call returns.
        new CodeInteractorImpl().login(params, this, new Validation(this));
    }

    @Override
    public void onSuccessSend() {
        progressDialog.dismiss();
        // Reads the flag that login just stored from the answer's "verified" key. A missing key
        // reads as false and sends the user to VerifyPhoneActivity.
        if (User.loadVerified()) {
            startActivity(new Intent(this, AccountActivity.class));
        } else {
            Intent intent = new Intent(this, VerifyPhoneActivity.class);
            // VerifyPhoneActivity gets the stored email as the extra "email".
            intent.putExtra("email", User.loadEmail());
            startActivity(intent);
        }
        // Finishing in both branches removes the login screen from the back stack.
        finish();
    }

    @Override
    public void onFailSend() {
        progressDialog.dismiss();
        // Reached when the server answers "error"; any other answer that is not a user object goes
        // to onErrorSend instead.
        Toast.makeText(this, getString(R.string.LoginActivity_Failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorSend() {
        progressDialog.dismiss();
        Toast.makeText(this, getString(R.string.LoginActivity_Error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInternetError() {
        progressDialog.dismiss();
        alertDialog.setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    /**
     * Only the internet-error dialog registers this activity as its listener.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Opens the wireless settings. The negative button has no listener and only closes the
        // dialog.
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    // login never reports these.
    @Override
    public void onCodeError() {

    }

    @Override
    public void onFailreSend() {

    }

    @Override
    public void onSuccessreSend() {

    }
}
