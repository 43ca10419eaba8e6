// Stand-in for an AndroidX credentials controller (obfuscated q0.d_2): its executor and callback.
package q0;

import java.util.concurrent.Executor;

public class d_2 {
    public final Executor executor;
    public final o6.l_2 callback;

    public d_2(Executor executor, o6.l_2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public Executor d() {
        return executor;
    }
}
