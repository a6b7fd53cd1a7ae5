/*
 * Passenger screen for messaging the taxi driver. It sends either a preset text, taken from the
 * tag of the tapped view, or the text typed into an edit field to a MessagePresenterImpl. It
 * implements MessageView so the presenter side can show or hide a sending dialog, report a failed
 * send or ask the user to turn on connectivity. It also opens the phone dialer or an SMS composer,
 * both addressed with the number from TaxiDriver.loadPhone().
 */
package app.product.demarktec.taxiplus_pasajero.Mensaje;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.demarktec.taxiplus_pasajero.Model.TaxiDriver;
import app.product.demarktec.taxiplus_pasajero.R;

public class MessageActivity extends AppCompatActivity implements MessageView {
    /**
     * Returns the activity itself, so code that holds only the MessageView contract can still get
     * a Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    private ProgressDialog progressDialog;
    private EditText EdtMessage;
    MessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensajes);
        // Passing DISPLAY_SHOW_CUSTOM alone to setDisplayOptions turns off the default title and
        // home elements and shows only the custom logo layout.
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_bar);
        presenter=new MessagePresenterImpl(this);
        // Built once and reused for every send. The user cannot cancel it, so it stays on screen
        // until hideProgress dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Enviando respuesta al taxista...");
        progressDialog.setCancelable(false);
        EdtMessage= findViewById(R.id.edtmessageaki);
    }
         //Mensaje de una fase
    public void SendMessage(View view){
        // The message text is the tag of the tapped view, so each preset button must carry a
        // String tag.
        String message= (String) view.getTag();
                presenter.validateSendArrive(message);}
    //Mensaje de dos fases, envia el texto del edit text al presentador
        public void SendMessage2(View view){
        // An empty field sends nothing. Text made only of spaces still passes this check and is
        // sent as typed.
        if(!EdtMessage.getText().toString().equals("")){
        String message=EdtMessage.getText().toString();
        presenter.validateSendArrive(message);
        }
        }
    @Override
    public void hideProgress() {
        progressDialog.dismiss();
    }

    //Avisar si no se ejecuto la comunicacion
    @Override
    public void showDialogFailedSend() {
        Toast.makeText(MessageActivity.this,"No se pudo enviar correctamente, intentelo nuevamente",Toast.LENGTH_LONG).show();
    }
    //Mostrar el progressdialog enviando
    @Override
    public void showProgress() {
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void showDialogConnection() {
        // Cancelling, the negative button and the cancel listener all just close the dialog; only
        // the positive button opens the wireless settings screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Activa los datos o WI-FI en la configuracion");
        builder.setTitle("Los datos estan desactivados");
        builder.setPositiveButton("Configuración", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.show();
    }


    public void callUser(View view) {

        String telefono = TaxiDriver.loadPhone();
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed. The catch covers a device with no app to handle it.
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse("tel:" + telefono));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(i);
        }catch (Exception e){
            Toast.makeText(MessageActivity.this,"No se pudo realizar la llamada",Toast.LENGTH_SHORT).show();
        }

    }

    public void sendSMS(View view) {
        // The smsto: URI addresses the driver and the sms_body extra fills in the text; the user
        // still sends it from the messaging app.
        Uri uri = Uri.parse("smsto:" + TaxiDriver.loadPhone());
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", "Por favor llamame");
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(MessageActivity.this,"No se pudo enviar sms",Toast.LENGTH_SHORT).show();
        }

    }
}
