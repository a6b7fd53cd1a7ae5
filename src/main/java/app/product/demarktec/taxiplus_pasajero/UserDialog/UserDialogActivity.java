/*
 * Shows a driver's name, plate, phone, email and photo on a dialog-styled screen, and posts a
 * "Taxi encontrado" notification with a bundled sound when it opens. onCreate binds the widgets
 * and then hands control to UserDialogPresenterImpl. The presenter fills the text setters from the
 * intent extras and loads the photo into imgTaxiDriver, toggling loadingPanel while it loads.
 * onAccept clears the presenter's open-dialog preference flag before closing, and
 * dispatchTouchEvent drops touches outside the window's decor view, so tapping outside does
 * nothing.
 */
package app.product.demarktec.taxiplus_pasajero.UserDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.Sounds;

public class UserDialogActivity extends AppCompatActivity implements UserDialogView {
    TextView txtName, txtAutoPlate, txtEmaildriver, txtPhone;
    UserDialogPresenter presenter;
    ImageView imgTaxiDriver;
    ProgressBar loadingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dialog);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.layout_logo_user_dialog);

        txtName = findViewById(R.id.txtNameTaxiDriverDialog);
        txtPhone = findViewById(R.id.txtPhoneTaxiDriverDialog);
        txtEmaildriver = findViewById(R.id.txtEmailTaxiDriverDialog);
        txtAutoPlate = findViewById(R.id.txtAutoPlateTaxiDriverDialog);
        imgTaxiDriver = findViewById(R.id.imgTaxiDriver);
        loadingPanel = findViewById(R.id.loadingPanel);
        // The widgets must be looked up first, because setUserData writes into them at once and
        // gives imgTaxiDriver and loadingPanel to the image loader.
        presenter = new UserDialogPresenterImpl(this);
        presenter.setUserData();
        // Builds an android.resource URI from this package and the sound's resource id.
        Uri sonido = Uri.parse( "android.resource://" + this.getPackageName() + "/" + R.raw.notificacion );
        Sounds sounds = new Sounds();
        sounds.sendNotification("Taxi encontrado", sonido , this);
    }

    @Override
    public void setUserNameTaxiDriver(String text) {
        txtName.setText(text);
    }

    @Override
    public void setAutoPlateTaxiDriver(String text) {
        txtAutoPlate.setText(text);
    }

    @Override
    public void setPhoneTaxiDriver(String text) {
        txtPhone.setText(text);
    }

    @Override
    public void setEmailTaxiDriver(String text) {
        txtEmaildriver.setText(text);
    }

    /**
     * Clears the open-dialog flag and closes the dialog. The View parameter matches the signature
     * of a click handler.
     */
    public void onAccept(View view){
        presenter.endUserDialog();
        finish();
    }

    @Override
    public void setImageTaxiDriver(Bitmap bitmap) {
        imgTaxiDriver.setImageBitmap(bitmap);
    }

    @Override
    public ImageView getImageTaxiDriver() {
        return imgTaxiDriver;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Touch coordinates are tested against the decor view's hit rectangle; an event outside it
        // is consumed by returning true and never reaches the views.
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (!dialogBounds.contains((int)ev.getX(), (int) ev.getY())) {
            // You have clicked the grey area
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ProgressBar getProgressBarImage() {
        // The presenter shows this while the driver photo downloads and hides it on completion or
        // failure.
        return loadingPanel;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
