/*
 * Collects a mobile number, asks the user to confirm it, and passes it to
 * VerifyPhonePresenterImpl, which validates and submits it and reports back through the
 * VerifyPhoneView methods here. Each outcome appears as a Toast, except a connection problem,
 * which opens an alert offering the wireless settings through this activity's own onClick. On
 * success the presenter calls navigateToCode, which opens CodeActivity with the number in the
 * phone extra, and then finished closes this screen. The progress dialog and both alert builders
 * are created once in onCreate and reused on every call.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.demarktec.taxiplus_pasajero.Code.CodeActivity;
import app.product.demarktec.taxiplus_pasajero.R;

public class VerifyPhoneActivity extends AppCompatActivity implements VerifyPhoneView, DialogInterface.OnClickListener {
    EditText edtPhone;
    Button btnSendPhone;
    VerifyPhonePresenter presenter;
    private ProgressDialog progressDialog;
    private AlertDialog.Builder alertDialog;
    private AlertDialog.Builder dialogConfirmPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_autoregistro);
        presenter = new VerifyPhonePresenterImpl(this);
        edtPhone = findViewById(R.id.edtPhoneNumber);
        btnSendPhone = findViewById(R.id.btnSendPhone);
        // Builders keep their settings between shows, so each show method sets its title, message
        // and buttons again first.
        dialogConfirmPhone = new AlertDialog.Builder(this);
        progressDialog = new ProgressDialog(this);
        alertDialog = new AlertDialog.Builder(this);
    }

    public void sendPhone() {
        presenter.validatePhone(edtPhone.getText().toString());
    }

    @Override
    public void showDialogSuccessSend() {
        Toast.makeText(this, this.getString(R.string.VerifyPhoneActivity_showDialogSuccessSend), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showDialogFailedSend() {
        Toast.makeText(this, this.getString(R.string.VeeifyphoneActivity_showDialogFailedSend), Toast.LENGTH_LONG).show();

    }

    @Override
    public void navigateToCode(String phone) {
        // The presenter passes the number as submitted, without the country code it stores.
        Intent intent = new Intent(this, CodeActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    /**
     * Click handler taking a View; the message embeds the number as typed, and
     * setCancelable(false) means only the buttons close the dialog.
     */
    public void showDialogConfirmPhone(View view) {
        dialogConfirmPhone.setCancelable(false)
                .setTitle("Advertencia")
                .setMessage("¿Su numero es el correcto " + edtPhone.getText().toString() + " ?")
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Reads the field again rather than reusing the text shown in the message.
                        presenter.validatePhone(edtPhone.getText().toString());
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public void hideProgress() {
        // dismiss removes the dialog's window; showProgress can show the same instance again.
        progressDialog.dismiss();
    }

    @Override
    public void showProgress() {
        // Not cancelable, so back cannot dismiss it while the request runs; only hideProgress
        // closes it.
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(this.getString(R.string.VerifyPhoneActivity_showProgress));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showDialogInternetError() {
        // Passing this as the positive listener routes that button to onClick below.
        alertDialog.setTitle(this.getString(R.string.dialog_conection_title))
                .setMessage(this.getString(R.string.dialog_conection_message))
                .setPositiveButton(this.getString(R.string.settings_services), this)
                .setNegativeButton(this.getString(R.string.cancel_services), null)
                .show();
    }

    @Override
    public void showDialogPhoneError() {
        Toast.makeText(this, this.getString(R.string.VerifyPhoneActivity_Dialog_Phone_Error), Toast.LENGTH_LONG).show();

    }

    @Override
    public void showDialogEmptyPhone() {
        Toast.makeText(this, this.getString(R.string.VerifyPhoneActivity_Dialog_Empty_Phone), Toast.LENGTH_LONG).show();

    }

    @Override
    public void showDialogError() {
        Toast.makeText(this, this.getString(R.string.VerifyPhoneActivity_Dialog_Error), Toast.LENGTH_LONG).show();

    }

    @Override
    public void finished() {
        finish();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the internet-error dialog registers this activity as its listener, so this opens
        // the wireless settings from that dialog's positive button.
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
