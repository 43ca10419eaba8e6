// Stand-in for Play services' TaskExecutors.MAIN_THREAD (obfuscated z3.k_2).
package z3;

public final class k_2 {
    public static final f2.q_2 a = new f2.q_2();

    private k_2() {
    }
}
