/*
 * Groups static wrappers around single Android framework calls: building the update notification
 * channel, enabling unbuffered-IO detection on a StrictMode builder, fetching the sRGB color space
 * and marking a HostView important for autofill.
 */
package app.embed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.ColorSpace;
import android.os.StrictMode;
import android.view.View;

import views.HostView;

public abstract class PlatformCompat {
    /**
     * Notifications must be posted to this channel id.
     */
    public static final NotificationChannel createUpdateChannel() {
        // The channel is created with default importance; it still has to be registered with a
        // NotificationManager before use.
        return new NotificationChannel("abi1324_news", "\u0627\u062e\u0628\u0627\u0631 \u0648 \u0628\u0627\u0632\u06cc\u200c\u0647\u0627\u06cc \u0646\u0645\u0648\u0646\u0647", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static final void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder detectUnbufferedIo) {
        // Mutates the given builder in place; the caller must still build and apply the policy.
        detectUnbufferedIo.detectUnbufferedIo();
    }

    public static final ColorSpace createSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static final void markImportantForAutofill(HostView view) {
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static final void noOp() {
    }
}
