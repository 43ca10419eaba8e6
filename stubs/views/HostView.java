// Stand-in for Flutter's FlutterView: the host view, marked important for autofill as Flutter does.
package views;

import android.content.Context;
import android.view.View;

import app.embed.PlatformCompat;

public class HostView extends View {
    public HostView(Context context) {
        super(context);
        PlatformCompat.markImportantForAutofill(this);
    }
}
