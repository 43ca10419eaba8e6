// Stand-in for a kotlinx-coroutines type, only named as a parameter type (obfuscated f7.b_2).
package f7;

public interface b_2 {
}
