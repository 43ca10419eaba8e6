// Stand-in for an AndroidX credentials controller (obfuscated s0.b_2): its executor and callback.
package s0;

import java.util.concurrent.Executor;

public class b_2 {
    public final Executor executor;
    public final o6.l_2 callback;

    public b_2(Executor executor, o6.l_2 callback) {
        this.executor = executor;
        this.callback = callback;
    }

    public Executor e() {
        return executor;
    }
}
