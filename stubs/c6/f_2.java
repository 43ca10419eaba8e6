// Stand-in for Kotlin's UNINITIALIZED_VALUE marker of lazy values (obfuscated c6.f_2).
package c6;

public final class f_2 {
    public static final Object a = new Object();

    private f_2() {
    }
}
