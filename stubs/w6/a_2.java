// Stand-in for Kotlin's Charsets (obfuscated w6.a_2).
package w6;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class a_2 {
    public static final Charset a = StandardCharsets.UTF_8;

    private a_2() {
    }
}
