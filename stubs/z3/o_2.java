// Stand-in for Play services' Task implementation (obfuscated z3.o_2): completed once, by d(result)
// or e(exception) (a null exception is a task that failed without one, as a cancelled task does);
// listeners run on their executors.
package z3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class o_2 implements i_2 {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private boolean failed;
    private Object result;
    private Exception exception;

    public o_2 b(Executor executor, f_2 listener) {
        return whenComplete(() -> {
            if (!failed) {
                executor.execute(() -> listener.a(result));
            }
        });
    }

    public o_2 a(Executor executor, e_2 listener) {
        return whenComplete(() -> {
            if (failed) {
                executor.execute(() -> listener.i(exception));
            }
        });
    }

    public void d(Object value) {
        finish(value, null, false);
    }

    public void e(Exception error) {
        finish(null, error, true);
    }

    @Override
    public boolean f() {
        return complete && !failed;
    }

    /**
     * Returns null before completion and after failure, where Play services' getResult throws
     * IllegalStateException before completion and RuntimeExecutionException after failure.
     */
    @Override
    public Object d() {
        return result;
    }

    @Override
    public Exception c() {
        return exception;
    }

    private synchronized o_2 whenComplete(Runnable listener) {
        if (complete) {
            listener.run();
        } else {
            listeners.add(listener);
        }
        return this;
    }

    private synchronized void finish(Object value, Exception error, boolean failure) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
        failed = failure;
        result = value;
        exception = error;
        for (Runnable listener : listeners) {
            listener.run();
        }
        listeners.clear();
    }
}
