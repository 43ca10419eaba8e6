// Stand-in for Flutter's PlatformView (obfuscated h_2).
package io.flutter.plugin.platform;

import android.view.View;

public interface h_2 {
    View getView();
}
