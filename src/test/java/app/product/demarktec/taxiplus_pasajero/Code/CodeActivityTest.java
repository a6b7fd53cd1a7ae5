/*
 * Robolectric tests that drive CodeActivity through its buttons against a fresh TestServer and
 * check both the UI outcome and the server's user record. The cases are the issued code, a wrong
 * or empty code, a resend, Firebase confirmation and the offline dialog. Server answers arrive
 * asynchronously on the main looper, so most checks poll with await.
 */
package app.product.demarktec.taxiplus_pasajero.Code;

import static app.product.demarktec.taxiplus_pasajero.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.product.demarktec.taxiplus_pasajero.Login.LoginActivity;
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

import taxiserver.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {
    private static final String EMAIL = "luis@example.com";
    private TaxiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.fresh();
        User.saveEmail(EMAIL);
        // The stored country code is what resendcodefirebase puts in front of the phone for
        // Firebase.
        User.savecodpais("52");
    }

    private static CodeActivity start(String phone) {
        return Robolectric.buildActivity(CodeActivity.class, new Intent().putExtra("phone", phone)).setup().get();
    }

    private static void verify(CodeActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.edtCode)).setText(code);
        // Clicks the real button, so the test exercises the handler the layout binds instead of
        // calling verifyCode directly.
        activity.findViewById(R.id.btnVerifyCode).performClick();
    }

    private void awaitToast(CodeActivity activity, int message) throws InterruptedException {
        String text = activity.getString(message);
        // Polls because the toast only appears once the posted server answer has run.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Mirrors onSuccessSend: LoginActivity is started, the user is verified on the server and this
     * screen is finishing.
     */
    private void assertVerifiedAndOpensLogin(CodeActivity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, server.users.get(EMAIL).get("verified"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theIssuedCodeVerifiesTheUserAndOpensLogin() throws Exception {
        // The server's outbox holds the code it issued for the email; seeding it lets the test
        // type the matching code.
        server.outbox.put(EMAIL, "482913");
        CodeActivity activity = start("5512345678");
        verify(activity, "482913");
        assertVerifiedAndOpensLogin(activity);
        assertEquals(activity.getString(R.string.CodeActivity_showDialogSuccessSend), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongOrEmptyCodeShowsTheCodeError() throws Exception {
        server.outbox.put(EMAIL, "482913");
        CodeActivity activity = start("5512345678");
        // An empty code fails in the presenter before any request, so the toast is there at once
        // and the server has seen no event.
        verify(activity, "");
        assertEquals(activity.getString(R.string.CodeActivity_showCodeError), ShadowToast.getTextOfLatestToast());
        assertTrue(server.events.isEmpty());

        // Clearing the earlier toast keeps awaitToast from matching the empty-code error instead
        // of the server's answer.
        ShadowToast.reset();
        verify(activity, "111111");
        awaitToast(activity, R.string.CodeActivity_showCodeError);
        assertEquals(false, server.users.get(EMAIL).get("verified"));
    }

    @Test
    public void resendReplacesTheCode() throws Exception {
        server.outbox.put(EMAIL, "old");
        CodeActivity activity = start("5512345678");
        activity.findViewById(R.id.btnResendCode).performClick();
        awaitToast(activity, R.string.CodeActivity_successresend);
        // The resend replaced the outbox entry, so the old code must now be refused and the new
        // one accepted.
        String code = server.outbox.get(EMAIL);

        verify(activity, "old");
        awaitToast(activity, R.string.CodeActivity_showCodeError);
        verify(activity, code);
        assertVerifiedAndOpensLogin(activity);
    }

    @Test
    public void firebaseVerifiesTheNumberOnTheServer() throws Exception {
        CodeActivity activity = start("5512345678");
        activity.findViewById(R.id.btnVerifyFirebase).performClick();
        // Firebase completion makes the presenter send verify_firebase, which the server records
        // as verified together with the screen's phone.
        assertVerifiedAndOpensLogin(activity);
        assertEquals("5512345678", server.users.get(EMAIL).get("phone"));

        // A two-digit number fails Firebase verification and ends in the resend-failure toast.
        CodeActivity shortNumber = start("55");
        shortNumber.findViewById(R.id.btnVerifyFirebase).performClick();
        assertEquals(activity.getString(R.string.CodeActivity_showDialogFailreSend), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheConnectionDialog() {
        // CodeInteractorImpl.send reports the offline case synchronously, so the dialog exists
        // right after the click without waiting, and nothing reaches the server.
        TestServer.goOffline();
        CodeActivity activity = start("5512345678");
        verify(activity, "482913");
        assertEquals(activity.getString(R.string.dialog_conection_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertTrue(server.events.isEmpty());
    }
}
