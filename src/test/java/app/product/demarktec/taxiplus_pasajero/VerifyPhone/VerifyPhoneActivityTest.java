/*
 * Checks the phone-registration screen opened for a user who is not yet verified. setUp stores
 * country code 52 and opens the screen with the user's email as an extra. sendConfirmed types a
 * number, taps send and confirms the dialog. The tests follow a valid number to the server and on
 * to the code screen, and check that empty, malformed or offline input is stopped with its toast
 * or dialog.
 */
package app.product.demarktec.taxiplus_pasajero.VerifyPhone;

import static app.product.demarktec.taxiplus_pasajero.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.product.demarktec.taxiplus_pasajero.Code.CodeActivity;
import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneActivityTest {
    private static final String EMAIL = "luis@example.com";
    private TaxiServer server;
    private VerifyPhoneActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        // The country code is expected as the prefix of the stored phone, which gives "52
        // 5512345678" in the first test.
        User.savecodpais("52");
        Intent intent = new Intent().putExtra("email", EMAIL);
        activity = Robolectric.buildActivity(VerifyPhoneActivity.class, intent).setup().get();
    }

    /** Types the number, taps send and answers "Si" in the confirm dialog. */
    private void sendConfirmed(String phone) {
        ((EditText) activity.findViewById(R.id.edtPhoneNumber)).setText(phone);
        activity.findViewById(R.id.btnSendPhone).performClick();
        // The positive button is clicked without a check, so every call expects the confirm dialog
        // to appear, even for an empty number.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirmation before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmedNumberIsRegisteredAndOpensTheCodeScreen() throws Exception {
        sendConfirmed("5512345678");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5512345678", next.getStringExtra("phone"));
        // The stored phone joins the country code and the number with a space, while the server
        // keeps only the 10 digits, which pass its check for 6 to 15 digits.
        assertEquals("52 5512345678", User.loadPhone());
        assertEquals("5512345678", server.users.get(EMAIL).get("phone"));
        // A six-digit code in the outbox for this email shows the request reached send_phone and
        // succeeded.
        assertTrue(server.outbox.get(EMAIL).matches("[0-9]{6}"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyAndInvalidNumbersGiveTheirToasts() throws Exception {
        sendConfirmed("");
        // The empty number is refused before any request: its toast is already the latest and no
        // event has been recorded.
        assertEquals(activity.getString(R.string.VerifyPhoneActivity_Dialog_Empty_Phone), ShadowToast.getTextOfLatestToast());
        assertTrue(server.events.isEmpty());

        // "55-12" does reach the server, whose digits-only check answers phone_error; no code is
        // issued, so the outbox stays empty.
        sendConfirmed("55-12");
        String phoneError = activity.getString(R.string.VerifyPhoneActivity_Dialog_Phone_Error);
        await(() -> phoneError.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.outbox.isEmpty());
    }

    @Test
    public void offlineShowsTheConnectionDialog() {
        TestServer.goOffline();
        sendConfirmed("5512345678");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_conection_title), shadowOf(dialog).getTitle());
        assertTrue(server.events.isEmpty());
        // A progress dialog must not still be showing once the offline dialog has appeared.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }
}
