// Stand-in for Play services' main thread executor (obfuscated f2.q_2).
package f2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class q_2 implements Executor {
    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
