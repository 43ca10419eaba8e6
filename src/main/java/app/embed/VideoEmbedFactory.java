/*
 * Creates a video embed platform view from the creation argument, accepting only a string id of 1
 * to 32 ASCII letters or digits. Any other argument is logged and null is returned.
 */
package app.embed;

import android.content.Context;

import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.regex.Pattern;

import logging.AppLog;

import messaging.Reporter;

public final class VideoEmbedFactory extends PlatformViewFactory {
    public final Reporter sink = Reporter.INSTANCE;

    @Override
    public VideoEmbedPlatformView create(Context context, Object obj) {
        String str = null;
        // Throws NullPointerException at once if context is null.
        context.getClass();
        if (obj instanceof String) {
            str = (String) obj;
        }
        if (str != null) {
            // The whole string must match, so "abc/x" or a 33-character id is rejected and only
            // alphanumerics reach the embed path.
            Pattern compile = Pattern.compile("[A-Za-z0-9]{1,32}");
            if (compile.matcher(str).matches()) {
                return new VideoEmbedPlatformView(context, str);
            }
            AppLog.log("Failed requirement.");
            return null;
        }
        AppLog.log("Missing video ID");
        return null;
    }
}
