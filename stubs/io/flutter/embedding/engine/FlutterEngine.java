// Stand-in for Flutter's engine: its messenger and its platform view registry; no Dart VM.
package io.flutter.embedding.engine;

import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterEngine {
    private final x4.c_2 dartExecutor = new x4.c_2();
    private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry();

    public x4.c_2 getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }
}
