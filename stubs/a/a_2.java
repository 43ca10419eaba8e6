// Stand-in for R8-merged library statics (datatransport Logging, Kotlin closeFinally), obfuscated a.a_2.
package a;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class a_2 {
    private a_2() {
    }

    public static String z(String name) {
        return name;
    }

    public static void t(String tag, String message, Throwable error) {
        Log.e(z(tag), message, error);
    }

    public static void r(String tag, String format, Object argument) {
        // Logs without first checking Log.isLoggable, which the library's debug helper does before
        // logging.
        Log.d(z(tag), String.format(format, argument));
    }

    public static void n(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
