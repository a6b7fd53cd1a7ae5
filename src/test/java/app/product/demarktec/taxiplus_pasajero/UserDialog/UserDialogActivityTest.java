/*
 * Builds the driver-found dialog from an intent carrying a seeded driver's name, plate, phone,
 * email and image. In one pass it checks the shown texts, the flags in UserPreferences, the photo
 * fetched from the server, the posted notification with its channel sound, and the Accept button.
 * The photo arrives asynchronously, so the test waits on the getimage flag before checking the
 * image and loading views.
 */
package app.product.demarktec.taxiplus_pasajero.UserDialog;

import static app.product.demarktec.taxiplus_pasajero.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.product.demarktec.taxiplus_pasajero.Model.TaxiDriver;
import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Map;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class UserDialogActivityTest {
    @Test
    public void showsTheDriverAndItsPhotoNotifiesAndClearsTheFlagOnAccept() throws Exception {
        TaxiServer server = TestServer.fresh();
        // The driver record comes from the server's seed data, keyed by phone, so the extras built
        // below carry the server's own values.
        Map<String, Object> driver = server.drivers.get("987654321");
        TaxiDriver.saveImageUrl((String) driver.get("image"));
        Intent intent = new Intent()
                .putExtra("name", (String) driver.get("name"))
                .putExtra("autoplate", (String) driver.get("autoplate"))
                .putExtra("phone", (String) driver.get("phone"))
                .putExtra("email", (String) driver.get("email"))
                .putExtra("image", (String) driver.get("image"));
        UserDialogActivity activity = Robolectric.buildActivity(UserDialogActivity.class, intent).setup().get();

        // These literal texts must agree with the seeded driver that the extras were taken from,
        // so a change to the seed must be matched here.
        assertEquals("Carlos Quispe", ((TextView) activity.findViewById(R.id.txtNameTaxiDriverDialog)).getText().toString());
        assertEquals("ABC-123", ((TextView) activity.findViewById(R.id.txtAutoPlateTaxiDriverDialog)).getText().toString());
        assertEquals("987654321", ((TextView) activity.findViewById(R.id.txtPhoneTaxiDriverDialog)).getText().toString());
        assertEquals("carlos@example.com", ((TextView) activity.findViewById(R.id.txtEmailTaxiDriverDialog)).getText().toString());

        SharedPreferences prefs = activity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        // onUserDialog must be true while the dialog is open; the Accept tap at the end is
        // expected to set it back to false.
        assertTrue(prefs.getBoolean("onUserDialog", false));
        // getimage turning true marks the photo load as finished; the server serves photos over
        // HTTP on its own port, off the main thread.
        await(() -> prefs.getBoolean("getimage", false));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgTaxiDriver).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Taxi encontrado", notification.extras.getString(Notification.EXTRA_TITLE));
        // The sound is read from the notification's channel, so the channel must exist with a
        // sound set; the expected URI names the raw resource through the app's package.
        Uri sound = manager.getNotificationChannel(notification.getChannelId()).getSound();
        assertEquals("android.resource://app.product.demarktec.taxiplus_pasajero/" + R.raw.notificacion, sound.toString());
        // Opening the URI checks that the raw resource resolves to real data, not only that the
        // string is right.
        try (InputStream in = activity.getContentResolver().openInputStream(sound)) {
            assertNotNull(in);
        }

        activity.findViewById(R.id.btnAccept).performClick();
        // The default is true here, so a missing key would fail the test; only an explicit false
        // passes.
        assertEquals(false, prefs.getBoolean("onUserDialog", true));
        assertTrue(activity.isFinishing());
    }
}
