// Stand-in for a Kotlin lambda that formats a byte as two lowercase hex digits (obfuscated a1.a_2).
package a1;

public final class a_2 implements o6.l_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object g(Object value) {
        return String.format("%02x", (Byte) value);
    }
}
