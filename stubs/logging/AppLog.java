// Stand-in for the plugin's log helper: it only logs.
package logging;

import android.util.Log;

public final class AppLog {
    private AppLog() {
    }

    public static void log(String message) {
        Log.w("AppLog", message);
    }
}
