// Stand-in for a Kotlin lambda of credentials-play-services (Function1-shaped, obfuscated o0.g_2).
package o0;

public interface g_2 extends o6.l_2 {
}
