/*
 * Checks the login screen under Robolectric: each test fills the email and password fields, taps
 * login and then reads the result as the next started screen, the stored User values, the latest
 * toast or the server's event list. Answers from the server come on another thread, so the tests
 * wait with TestServer.await rather than asserting right after the click. The four cases are a
 * verified account, an unverified one, a refused password and an empty field, which must be turned
 * down before any request is sent.
 */
package app.product.demarktec.taxiplus_pasajero.Login;

import static app.product.demarktec.taxiplus_pasajero.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.product.demarktec.taxiplus_pasajero.Account.AccountActivity;
import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.TestServer;
import app.product.demarktec.taxiplus_pasajero.VerifyPhone.VerifyPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TaxiServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the activity is built, so it cannot wipe anything the activity
        // sends or stores while starting, and no stored value or event is left over from an
        // earlier test.
        server = TestServer.fresh();
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    private void login(String email, String password) {
        ((EditText) activity.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    private Intent awaitNextScreen() throws InterruptedException {
        // Peeking leaves the intent queued, so the get on the next line still returns it; await
        // fails the test if no screen starts within 5 s.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void verifiedUserLandsOnTheAccountWithItsData() throws Exception {
        login("ana@example.com", "ana123");
        assertEquals(AccountActivity.class.getName(), awaitNextScreen().getComponent().getClassName());
        // These values are read back from User storage, so the login must have saved the user data
        // from the server's answer, not only opened the account screen.
        assertEquals("Ana", User.loadName());
        assertEquals("51", User.loadcodpais());
        assertEquals("PROMO-ANA", User.loadIdpromotion());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unverifiedUserRegistersItsPhone() throws Exception {
        login("luis@example.com", "luis123");
        Intent next = awaitNextScreen();
        assertEquals(VerifyPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The email goes on as the "email" extra, the same extra VerifyPhoneActivityTest supplies
        // when it builds that screen.
        assertEquals("luis@example.com", next.getStringExtra("email"));
    }

    @Test
    public void wrongPasswordShowsTheToastAndStoresNothing() throws Exception {
        login("ana@example.com", "wrong");
        String failed = activity.getString(R.string.LoginActivity_Failed);
        // The test waits on the toast text instead of sleeping a fixed time; once it shows, an
        // email still empty after the reset proves the refused login stored nothing.
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", User.loadEmail());
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void anEmptyFieldMakesNoRequest() {
        login("ana@example.com", "");
        // There is no await here: the empty-field toast must already be the latest one when the
        // click returns, and an empty event list shows that no request left.
        assertEquals(activity.getString(R.string.LoginActivity_Empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.events.isEmpty());
    }
}
