/*
 * Shows the signed-in passenger's account details and lets them set a profile photo from the
 * camera or the gallery. onCreate binds the views, builds AccountPresenterImpl with this activity
 * as its AccountView, opens a progress dialog and calls validateGetData. That call pushes the
 * cached name, email and phone into the setters below and then closes the dialog. The photo URI
 * and promotion id are read from User at start. tomarFoto and galeria launch the camera or the
 * picker with request codes 1 and 2, onActivityResult saves the returned URI into User, and
 * ponerFoto shows it through reduceBitmap, which downsamples it toward 1024 by 1024.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements DialogInterface.OnClickListener itself so the positive button of the internet-error
 * dialog is handled in onClick.
 */
public class AccountActivity extends AppCompatActivity implements AccountView, DialogInterface.OnClickListener {
    AccountPresenter presenter;

    TextView txtFirstNameAccount, txtEmailAccount, txtPhoneNumberAccount, txtEnabled, txtName, txtEmail, txtPhone, txtidpromotion;
    ImageView imgstate;
    AlertDialog.Builder alertDialog;
    ProgressDialog progressDialog;

    private ImageView imageView;
    /**
     * Target file for a camera capture, kept from tomarFoto until onActivityResult because the
     * camera case never reads the returned Intent.
     */
    private Uri uriFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layot_logo_account);

        imgstate = findViewById(R.id.imgstate);
        txtFirstNameAccount = findViewById(R.id.txtFirstNameAccount);
        txtEmailAccount = findViewById(R.id.txtEmailAccount);
        txtPhoneNumberAccount = findViewById(R.id.txtPhoneNumberAccount);
        txtEnabled = findViewById(R.id.txtEnabled);

        txtName = findViewById(R.id.txtName);
        txtEmail = findViewById(R.id.txtEmail);
        txtPhone = findViewById(R.id.txtPhone);
        txtidpromotion =findViewById(R.id.txtidprommotional);


        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        txtFirstNameAccount.setTypeface(typeface);
        txtEmailAccount.setTypeface(typeface);
        txtPhoneNumberAccount.setTypeface(typeface);

        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "Roboto-Black.ttf");
        txtName.setTypeface(typeface2);
        txtEmail.setTypeface(typeface2);
        txtPhone.setTypeface(typeface2);

        // Built only after every findViewById above, because the presenter's constructor
        // immediately sets imgstate's icon and txtEnabled's text through getImageIsable and
        // setEnabled.
        this.presenter = new AccountPresenterImpl(this);

        alertDialog = new AlertDialog.Builder(this);
        // Not cancellable, so the internet-error dialog closes only through one of its buttons.
        alertDialog.setCancelable(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Obteniendo usuarios...");

        // Progress must be shown before validateGetData, because that method ends by calling
        // hideProgress.
        showProgress();
        presenter.validateGetData();

        imageView = findViewById(R.id.imageView);
        // Only a non-empty stored photo URI is decoded; otherwise the layout's own image stays.
        if(!User.loadphoto().equals("") ) {
            ponerFoto(imageView, User.loadphoto());
        }
        if(!User.loadIdpromotion().equals("")){
            txtidpromotion.setText(User.loadIdpromotion());
        }

    }

    @Override
    public void setFirstName(String firstName) {
        txtFirstNameAccount.setText(firstName);
    }

    /**
     * Does nothing, since the presenter already passes first and last name joined to setFirstName.
     */
    @Override
    public void setLastName(String lastName) {

    }

    @Override
    public void setEmail(String email) {
        txtEmailAccount.setText(email);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        txtPhoneNumberAccount.setText(phoneNumber);
    }

    @Override
    public void setEnabled(String enabled) {
        txtEnabled.setText(enabled);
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
    public void showDialogInternetError() {
        alertDialog
                .setTitle(getString(R.string.dialog_conection_title))
                .setMessage(getString(R.string.dialog_conection_message))
                .setPositiveButton(getString(R.string.settings_services), this)
                .setNegativeButton(getString(R.string.cancel_services), null)
                .show();
    }

    /**
     * Only the positive (settings) button reacts, opening wireless settings so the user can
     * restore connectivity; the negative button has a null listener and only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == AlertDialog.BUTTON_POSITIVE) {
            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
        }
    }

    @Override
    public Context getContext() {
        return AccountActivity.this;
    }

    @Override
    public ImageView getImageIsable() {
        return imgstate;
    }
    /**
     * Asks the camera to write the picture to a new file in external storage named
     * img_<seconds>.jpg, from the current time; request code 1 marks the result as a camera
     * capture.
     */
    public void tomarFoto(View view){
        Intent miIntent= new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        uriFoto=Uri.fromFile(new File(Environment.getExternalStorageDirectory()+
                File.separator+"img_"+(System.currentTimeMillis()/1000)+".jpg"));
        miIntent.putExtra(MediaStore.EXTRA_OUTPUT,uriFoto);
        startActivityForResult(miIntent,1);
    }
    /**
     * Opens the system image picker on external media; request code 2 tells onActivityResult to
     * take the chosen image's URI from the returned Intent.
     */
    public void galeria(View view){
        Intent miIntent= new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(miIntent,2);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==1 && resultCode==RESULT_OK && uriFoto!=null){
            // Saved only once the camera returns, so a cancelled capture keeps the earlier photo.
            User.savephoto(uriFoto.toString());
            ponerFoto(imageView, User.loadphoto());
        }
        else if(requestCode==2 && resultCode==RESULT_OK){
            User.savephoto(data.getDataString());
            ponerFoto(imageView, User.loadphoto());
        }
    }
    /**
     * A null URI clears the ImageView; any other value is decoded downsampled toward 1024 by 1024
     * before display.
     */
    protected void ponerFoto(ImageView imageView, String uriImagenActual){
        if(uriImagenActual!=null){
            Bitmap bitmapOriginal=reduceBitmap(this,uriImagenActual,1024,1024);
            imageView.setImageBitmap(bitmapOriginal);
        }
        else{
            imageView.setImageBitmap(null);
        }
    }
    /**
     * Decodes the image at uri in two passes over separate streams: the first reads only its size,
     * the second decodes pixels with a sample size chosen from maxAncho and maxAlto. On
     * IOException it shows a toast and returns null, so ponerFoto then sets an empty image.
     */
    public static Bitmap reduceBitmap(Context contexto, String uri, int maxAncho, int maxAlto){
        try{
            BitmapFactory.Options options= new BitmapFactory.Options();
            // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds=true;
            try (InputStream entrada = contexto.getContentResolver().openInputStream(Uri.parse(uri))) {
                BitmapFactory.decodeStream(entrada,null,options);
            }

            // Takes the larger of the two ratios, each rounded up. For example, 4000x3000 against
            // 1024x1024 gives max(ceil(3.91), ceil(2.93)) = 4, which decodes to about 1000x750,
            // while 800x600 gives 1 and stays at full size.
            options.inSampleSize=(int) Math.max(Math.ceil(options.outWidth/(double)maxAncho),Math.ceil(options.outHeight/(double)maxAlto));
            options.inJustDecodeBounds=false;

            // A fresh stream is needed because the bounds pass consumed the first one.
            try (InputStream entrada = contexto.getContentResolver().openInputStream(Uri.parse(uri))) {
                return BitmapFactory.decodeStream(entrada,null,options);
            }

        }catch (IOException ex){
            Toast.makeText(contexto,"Fichero/recurso no encontrado", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            return null;
        }

    }
}
