// Stand-in for AndroidX DataStore's Final state (obfuscated x0.m0_2).
package x0;

public class m0_2 {
    public final Throwable a;

    public m0_2(Throwable finalException) {
        this.a = finalException;
    }
}
