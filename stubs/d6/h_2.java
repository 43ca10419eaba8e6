// Stand-in for Kotlin's array helpers contains and joinToString (obfuscated d6.h_2).
package d6;

import java.util.Objects;

public final class h_2 {
    private h_2() {
    }

    public static boolean b0(Object[] array, Object element) {
        for (Object item : array) {
            if (Objects.equals(item, element)) {
                return true;
            }
        }
        return false;
    }

    public static String g0(byte[] array, CharSequence separator, o6.l_2 transform, int defaults) {
        StringBuilder out = new StringBuilder();
        for (int index = 0; index < array.length; index++) {
            if (index > 0) {
                out.append(separator);
            }
            // A null transform throws here, whereas Kotlin appends each byte's own text.
            out.append(transform.g(array[index]));
        }
        return out.toString();
    }
}
