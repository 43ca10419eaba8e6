// Stand-in for Flutter's MethodChannel/EventChannel, merged by R8 (obfuscated o5.h_2). The one-argument
// form is the update progress event channel.
package o5;

import messaging.BoundSink;
import messaging.Reporter;

public class h_2 extends BoundSink {
    public final x4.c_2 a;
    public final String b;

    public h_2(x4.c_2 messenger) {
        this(messenger, "ir.abi1324/updates/progress");
    }

    public h_2(x4.c_2 messenger, String name) {
        super(messenger, name, Reporter.INSTANCE);
        this.a = messenger;
        this.b = name;
    }

    public void b(m_2 handler) {
        a.d(b, handler);
    }
}
