// Stand-in for Flutter's PlatformViewFactory: creation arguments arrive as Java objects.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    /**
     * Flutter also passes the view ID.
     */
    public abstract h_2 create(Context context, Object arguments);
}
