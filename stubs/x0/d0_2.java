// Stand-in for AndroidX DataStore's DataStoreImpl (obfuscated x0.d0_2): its state p and its lazily
// opened storage connection r.
package x0;

import functions.Action;

public class d0_2 {
    public final State p = new State();
    public final Lazy r;

    public d0_2(Action openConnection) {
        this.r = new Lazy(openConnection);
    }

    public static final class State {
        public Object value;

        public void u(Object state) {
            value = state;
        }
    }

    public static final class Lazy {
        public Object j = c6.f_2.a;
        private final Action initializer;

        Lazy(Action initializer) {
            this.initializer = initializer;
        }

        public synchronized Object a() {
            if (j == c6.f_2.a) {
                j = initializer.execute();
            }
            return j;
        }
    }
}
