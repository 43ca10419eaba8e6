// Stand-in for Kotlin's Function1 (obfuscated o6.l_2).
package o6;

public interface l_2 {
    Object g(Object value);
}
