// Stand-in for a Kotlin lambda of credentials-play-services (Function1-shaped, obfuscated o0.d_2).
package o0;

public interface d_2 extends o6.l_2 {
}
