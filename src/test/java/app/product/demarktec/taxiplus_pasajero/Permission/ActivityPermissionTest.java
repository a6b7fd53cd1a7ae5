/*
 * Takes the app's first screen, ActivityPermission, through its runtime-permission requests as
 * Robolectric records them. Location comes first with request code 0, then notifications with code
 * 3, or storage with code 2 on API 32 and below, and finally LoginActivity starts. Each answer
 * reaches the activity the way the system delivers it, as the result of the permission activity
 * the request started, not through a direct call to onRequestPermissionsResult. A denial that
 * still allows a rationale must show a reason dialog and ask again; a denial without one must
 * leave the screen open with nothing started.
 */
package app.product.demarktec.taxiplus_pasajero.Permission;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import app.product.demarktec.taxiplus_pasajero.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityPermissionTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * Checks that the last request is for permission with requestCode, then answers it as the
     * system does, through the result of the permission dialog it started.
     */
    private static void answerLastRequest(ActivityPermission activity, String permission, int requestCode, int result) {
        // The check is only against the newest request, so calling this once per step in order
        // checks the whole sequence of requests.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertEquals(requestCode, request.requestCode);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // The grant is also recorded on the shadow application, so a later permission check
            // through the context sees it and the activity does not ask again.
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        // This pops the permission intent Robolectric recorded for the request, and receiveResult
        // needs that same intent to match the answer to the request code.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        // The platform reads the names and results from these extras when the result comes back,
        // and hands the two arrays on to onRequestPermissionsResult.
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, answer);
    }

    /**
     * Denies as the system does a first time: the permission may still be asked for, with its
     * reason shown first. Then taps Ok in the reason dialog.
     */
    private static void denyOnceAndAcceptTheReason(ActivityPermission activity, String permission, int requestCode) {
        // With the rationale flag set, the activity is expected to treat the denial as not final
        // and show its reason dialog, which is tapped next.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        answerLastRequest(activity, permission, requestCode, DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the Ok tap, which must include the repeated request;
        // otherwise the next answerLastRequest finds no permission intent to answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as its host does, through the launcher entry of the manifest. */
    private static ActivityPermission startAndWait() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher intent checks that the manifest makes ActivityPermission the
        // entry point, not only that the class can start.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(ActivityPermission.class.getName(), launch.getComponent().getClassName());
        ActivityPermission activity = Robolectric.buildActivity(ActivityPermission.class, launch).setup().get();
        // The platform action bar must exist, since the support action bar the activity asks for
        // is built from it.
        assertNotNull(activity.getActionBar());
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // This runs main-looper work queued up to 2 s ahead, after which the first permission
        // request must already have been made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void assertOpensLogin(ActivityPermission activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void locationThenNotificationsOpensLogin() {
        ActivityPermission activity = startAndWait();
        answerLastRequest(activity, ACCESS_FINE_LOCATION, 0, GRANTED);
        // Notifications are expected second, with code 3; any other order or code fails the
        // asserts in answerLastRequest.
        answerLastRequest(activity, POST_NOTIFICATIONS, 3, GRANTED);
        assertOpensLogin(activity);
    }

    @Test
    public void aDenialAsksForTheSamePermissionAgain() {
        ActivityPermission activity = startAndWait();
        denyOnceAndAcceptTheReason(activity, ACCESS_FINE_LOCATION, 0);
        answerLastRequest(activity, ACCESS_FINE_LOCATION, 0, GRANTED);
        denyOnceAndAcceptTheReason(activity, POST_NOTIFICATIONS, 3);
        answerLastRequest(activity, POST_NOTIFICATIONS, 3, GRANTED);
        assertOpensLogin(activity);
    }

    @Test
    public void aPermanentDenialStopsAskingAndStaysBeforeLogin() {
        ActivityPermission activity = startAndWait();
        answerLastRequest(activity, ACCESS_FINE_LOCATION, 0, GRANTED);
        answerLastRequest(activity, POST_NOTIFICATIONS, 3, DENIED);
        // With no rationale flag set, the denial counts as final: nothing is started and the
        // activity stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationGrantedEarlierStillAsksForNotifications() {
        // Because location is granted before start, the first request the activity makes must
        // already be the notification one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        ActivityPermission activity = startAndWait();
        answerLastRequest(activity, POST_NOTIFICATIONS, 3, GRANTED);
        assertOpensLogin(activity);
    }

    /**
     * sdk 32 selects the branch taken below API 33, where storage is asked for with code 2 instead
     * of notifications.
     */
    @Test
    @Config(sdk = 32)
    public void storageBranchOpensLoginUpToApi32() {
        ActivityPermission activity = startAndWait();
        answerLastRequest(activity, ACCESS_FINE_LOCATION, 0, GRANTED);
        denyOnceAndAcceptTheReason(activity, WRITE_EXTERNAL_STORAGE, 2);
        answerLastRequest(activity, WRITE_EXTERNAL_STORAGE, 2, GRANTED);
        assertOpensLogin(activity);
    }
}
