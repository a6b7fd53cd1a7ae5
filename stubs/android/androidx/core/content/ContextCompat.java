/*
 * Stand-in for androidx.core's ContextCompat, which no registry reachable here serves: the
 * permission check of this process through the platform Context.
 */
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // A null permission is not rejected here, unlike androidx, which throws.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
