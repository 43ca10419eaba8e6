// Stand-in for Flutter's MethodCallHandler (obfuscated o5.m_2).
package o5;

public interface m_2 {
    void c(n5.d_2 call, n5.j_2 result);
}
