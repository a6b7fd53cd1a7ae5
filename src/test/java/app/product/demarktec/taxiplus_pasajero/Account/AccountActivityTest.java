/*
 * Robolectric tests for AccountActivity against a fresh TestServer. The first test checks that a
 * first start shows the locally stored user, fetches the user from the server once and stores the
 * result, and that a later start uses the stored copy. The second test checks that a photo chosen
 * through galeria survives a cancelled tomarFoto and a new start.
 */
package app.product.demarktec.taxiplus_pasajero.Account;

import static app.product.demarktec.taxiplus_pasajero.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TaxiServer server;

    /**
     * Each test starts from a fresh server and seeds the local user that AccountActivity shows
     * before any server answer arrives.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        User.saveEmail("ana@example.com");
        User.saveName("Anita");
        User.saveLastname("Torres");
        User.savePhone("51 912345678");
        User.saveIsable(true);
        User.saveIdpromotion("PROMO-ANA");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheStoredUserAndFetchesItFromTheServerOnce() throws Exception {
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        assertEquals("Anita Torres", text(activity, R.id.txtFirstNameAccount));
        assertEquals("ana@example.com", text(activity, R.id.txtEmailAccount));
        assertEquals("51 912345678", text(activity, R.id.txtPhoneNumberAccount));
        // The enabled flag saved as true is shown as "Disponible".
        assertEquals("Disponible", text(activity, R.id.txtEnabled));
        assertEquals("PROMO-ANA", text(activity, R.id.txtidprommotional));

        SharedPreferences prefs = activity.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        // The finished fetch is marked by the "getData" flag in the "UserPreferences" file;
        // waiting on it keeps the test from racing the server answer.
        await(() -> prefs.getBoolean("getData", false));
        // The server's copy of the name differs from the seeded one, so the changed stored name
        // shows that the answer was saved.
        assertEquals("Ana", User.loadName());

        AccountActivity again = Robolectric.setupActivity(AccountActivity.class);
        assertEquals("Ana Torres", text(again, R.id.txtFirstNameAccount));
        // The pause gives a second, unwanted fetch time to reach the server before the events are
        // counted. Exactly one event means the second start did not fetch again.
        Thread.sleep(300);
        assertEquals(1, server.events.size());
    }

    @Test
    public void galleryPhotoIsKeptAcrossStartsAndCancelledCaptures() throws Exception {
        File photo = folder.newFile("photo.png");
        // Copies a bundled image to a real file so that the picked uri points at data that can be
        // decoded.
        try (InputStream in = TaxiServer.class.getResourceAsStream("driver.png")) {
            Files.copy(in, photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Uri uri = Uri.fromFile(photo);
        AccountActivity activity = Robolectric.setupActivity(AccountActivity.class);
        // null stands in for the clicked View. The next started activity is the picker intent,
        // whose result is then fed back.
        activity.galeria(null);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri.toString(), User.loadphoto());

        activity.tomarFoto(null);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        // A cancelled capture with no data must leave the stored photo uri unchanged.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertEquals(uri.toString(), User.loadphoto());

        AccountActivity again = Robolectric.setupActivity(AccountActivity.class);
        ImageView imageView = again.findViewById(R.id.imageView);
        // A new start decodes the stored uri, and a 64-pixel-wide bitmap shows that the picked
        // image was loaded back.
        assertEquals(64, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
    }
}
