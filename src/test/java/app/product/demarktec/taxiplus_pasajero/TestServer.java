/*
 * Shared setup for the Robolectric tests. fresh returns the process's single TaxiServer put back
 * to its seed and clears the stored passenger and driver values. await polls a condition while
 * running the main looper, and goOffline removes the active network.
 */
package app.product.demarktec.taxiplus_pasajero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.product.demarktec.taxiplus_pasajero.Model.TaxiDriver;
import app.product.demarktec.taxiplus_pasajero.Model.User;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import taxiserver.TaxiServer;

/**
 * The taxi server stand-in for the tests: one server for the whole run, put back to its seed data
 * before each test, with the stored user and driver emptied.
 */
public final class TestServer {
    private TestServer() {
    }

    public static TaxiServer fresh() throws IOException {
        // start() creates the server only on the first call, so seed() is what undoes the data and
        // events left by earlier tests.
        TaxiServer server = TaxiServer.start();
        server.seed();
        User.clean();
        User.savecodpais("");
        User.savephoto("");
        TaxiDriver.savePhone("");
        TaxiDriver.saveImageUrl("");
        return server;
    }

    /** Runs the main looper until done holds, for 5 s at most: server answers come on another thread. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the 5 s limit, and each round idles the main looper so
        // callbacks posted from the server thread run.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check fails the test when time runs out, instead of letting the caller go on
        // quietly.
        assertTrue(done.getAsBoolean());
    }

    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
