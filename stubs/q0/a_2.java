// Stand-in for a Kotlin lambda of AndroidX credentials (Function1-shaped, obfuscated q0.a_2).
package q0;

public interface a_2 extends o6.l_2 {
}
