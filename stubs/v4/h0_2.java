// Stand-in for Firebase messaging's WakeLockHolder (obfuscated v4.h0_2): wakeful intents still held.
package v4;

import android.content.Intent;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public final class h0_2 {
    public static final Set<Intent> held = Collections.newSetFromMap(new IdentityHashMap<>());

    private h0_2() {
    }

    /**
     * Only forgets the intent, while Firebase's completeWakefulIntent also releases the wake lock
     * that the intent holds.
     */
    public static void c(Intent intent) {
        held.remove(intent);
    }
}
