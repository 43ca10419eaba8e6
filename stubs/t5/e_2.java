// Stand-in for the Pigeon reply callback of google_sign_in (Function1-shaped, obfuscated t5.e_2).
package t5;

public interface e_2 extends o6.l_2 {
}
