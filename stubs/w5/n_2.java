// Stand-in for a Kotlin lambda of google_sign_in (Function1-shaped, obfuscated w5.n_2).
package w5;

public interface n_2 extends o6.l_2 {
}
