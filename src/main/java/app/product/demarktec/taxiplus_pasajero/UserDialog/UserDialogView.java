/*
 * Widget setters and getters the driver dialog presenter needs; the getters hand over live widgets
 * so the presenter can toggle their visibility directly.
 */
package app.product.demarktec.taxiplus_pasajero.UserDialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

public interface UserDialogView {
    void setUserNameTaxiDriver(String text);

    void setAutoPlateTaxiDriver(String text);

    void setPhoneTaxiDriver(String text);

    void setEmailTaxiDriver(String text);

    void setImageTaxiDriver(Bitmap bitmap);

    ImageView getImageTaxiDriver();

    Context getContext();

    ProgressBar getProgressBarImage();
}
