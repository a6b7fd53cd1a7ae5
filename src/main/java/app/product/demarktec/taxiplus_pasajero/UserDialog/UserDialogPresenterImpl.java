/*
 * Fills the driver dialog and tracks it in the "UserPreferences" store. setUserData copies the
 * name, plate, phone and email extras from the hosting activity's intent into the view and commits
 * onUserDialog as true. It then starts an asynchronous photo download whose listener swaps the
 * image view and progress bar and, on success, commits getimage as true. endUserDialog commits
 * onUserDialog as false, so the flag marks the span between setUserData and endUserDialog. The one
 * editor created in the constructor serves every write.
 */
package app.product.demarktec.taxiplus_pasajero.UserDialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.product.demarktec.taxiplus_pasajero.Model.TaxiDriver;
import app.product.demarktec.taxiplus_pasajero.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UserDialogPresenterImpl implements UserDialogPresenter {
    private UserDialogView userDialogView;
    private Context ctx;
    private TaxiDriver taxiDriver;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private ImageSize targetSize;

    public UserDialogPresenterImpl(UserDialogView userDialogView) {
        this.userDialogView = userDialogView;
        // The view's context must be an Activity, because setUserData casts it to read the
        // launching intent.
        ctx = userDialogView.getContext();
        prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void setUserData() {
        Bundle extras = ((Activity) ctx).getIntent().getExtras();

        userDialogView.setUserNameTaxiDriver(extras.getString("name"));
        userDialogView.setAutoPlateTaxiDriver(extras.getString("autoplate"));
        userDialogView.setPhoneTaxiDriver(extras.getString("phone"));
        userDialogView.setEmailTaxiDriver(extras.getString("email"));
        Log.i("image", extras.getString("image"));
        editor.putBoolean("onUserDialog", true);
        // commit writes synchronously, so the flag is stored before the image download begins.
        editor.commit();
        imageLoader = ImageLoader.getInstance();

        // Shows the loading mipmap in the image view until the download resolves.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.loading).build();

        // The URL comes from TaxiDriver.loadImageUrl, and the listener's callbacks drive the
        // visibility of the progress bar and the image.
        imageLoader.displayImage(TaxiDriver.loadImageUrl(), userDialogView.getImageTaxiDriver(), options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The progress bar takes the image's place while loading. onLoadingComplete and
                // onLoadingFailed swap them back.
                userDialogView.getImageTaxiDriver().setVisibility(View.GONE);
                userDialogView.getProgressBarImage().setVisibility(View.VISIBLE);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                // Swaps the widgets back without setting a bitmap.
                userDialogView.getProgressBarImage().setVisibility(View.GONE);
                userDialogView.getImageTaxiDriver().setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {

                // Records that a driver photo was loaded.
                editor.putBoolean("getimage", true);
                editor.commit();
                userDialogView.getProgressBarImage().setVisibility(View.GONE);
                userDialogView.getImageTaxiDriver().setVisibility(View.VISIBLE);
                userDialogView.getImageTaxiDriver().setImageBitmap(loadedImage);
                // FIT_XY stretches the bitmap to fill the view's bounds, ignoring its aspect
                // ratio.
                userDialogView.getImageTaxiDriver().setScaleType(ImageView.ScaleType.FIT_XY);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    @Override
    public void endUserDialog() {
        editor.putBoolean("onUserDialog", false);
        editor.commit();
    }
}
