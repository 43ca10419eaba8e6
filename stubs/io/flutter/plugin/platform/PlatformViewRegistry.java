// Stand-in for Flutter's platform view registry: makes the view the Dart side asks for by type.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewType, factory) == null;
    }

    // Dart side: null when the factory gives no view.
    public View createView(Context context, String viewType, Object arguments) {
        // An unregistered type throws NullPointerException here, whereas Flutter throws
        // IllegalStateException.
        h_2 view = factories.get(viewType).create(context, arguments);
        return view == null ? null : view.getView();
    }
}
