// Stand-in for a Kotlin lambda of AndroidX credentials (Function1-shaped, obfuscated t0.a_2).
package t0;

public interface a_2 extends o6.l_2 {
}
