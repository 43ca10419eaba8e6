// Stand-in for a kotlinx-coroutines completable future (obfuscated f7.c_2): e completes it.
package f7;

import java.util.concurrent.CompletableFuture;

public class c_2 extends CompletableFuture<Object> {
    public void e(Object value) {
        complete(value);
    }
}
