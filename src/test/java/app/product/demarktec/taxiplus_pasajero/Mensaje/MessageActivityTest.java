/*
 * Checks the screen that sends a passenger's messages to the assigned driver. setUp stores the
 * passenger email and the driver phone before building the activity. Each test then taps a preset
 * or send button and reads the result from the server's inbox and events, the latest toast or
 * dialog, or the started intent. Server answers arrive on another thread, so the tests poll with
 * TestServer.await instead of asserting at once.
 */
package app.product.demarktec.taxiplus_pasajero.Mensaje;

import static app.product.demarktec.taxiplus_pasajero.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.product.demarktec.taxiplus_pasajero.Model.TaxiDriver;
import app.product.demarktec.taxiplus_pasajero.Model.User;
import app.product.demarktec.taxiplus_pasajero.R;
import app.product.demarktec.taxiplus_pasajero.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    private static final String DRIVER_PHONE = "987654321";
    private TaxiServer server;
    private MessageActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        User.saveEmail("ana@example.com");
        // This number keys the driver's list in server.inbox and is expected again in the dial and
        // SMS intents.
        TaxiDriver.savePhone(DRIVER_PHONE);
        activity = Robolectric.setupActivity(MessageActivity.class);
    }

    private void type(String text) {
        ((EditText) activity.findViewById(R.id.edtmessageaki)).setText(text);
        activity.findViewById(R.id.btnSendMessage).performClick();
    }

    @Test
    public void presetAndTypedTextsReachTheDriver() throws Exception {
        activity.findViewById(R.id.btnMessageYaSalgo).performClick();
        type("Estoy en la puerta azul");
        List<String> expected = Arrays.asList("Ya salgo", "Estoy en la puerta azul");
        // The list must hold both texts in tap order; the server's msg_usertotaxi handler appends
        // one entry per message under the driver's phone.
        await(() -> expected.equals(server.inbox.get(DRIVER_PHONE)));

        // An empty text must send nothing. The sleep gives a wrongly sent request time to arrive,
        // so the count must still be the two events from the taps above.
        type("");
        Thread.sleep(300);
        assertEquals(2, server.events.size());
    }

    @Test
    public void anUnknownDriverGivesTheFailureToast() throws Exception {
        // The phone is changed after the activity started, so the test passes only if the number
        // is read when the button is tapped; the server answers error for a phone with no driver.
        TaxiDriver.savePhone("000");
        activity.findViewById(R.id.btnMessageYaSalgo).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No se pudo enviar correctamente, intentelo nuevamente", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheConnectionDialog() {
        TestServer.goOffline();
        activity.findViewById(R.id.btnMessageYaSalgo).performClick();
        // The dialog is checked with no wait, so the connection check must happen inside the
        // click, before any request; goOffline removes the active network.
        assertEquals("Los datos estan desactivados", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(server.events.isEmpty());
    }

    @Test
    public void callAndSmsGoToTheStoredDriverPhone() {
        activity.findViewById(R.id.btnCallUser).performClick();
        // getNextStartedActivity removes the intent it returns, so the SMS intent read below is
        // the next one and not the dial intent again.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + DRIVER_PHONE, dial.getDataString());

        activity.findViewById(R.id.btnSendSMS).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + DRIVER_PHONE, sms.getDataString());
    }
}
