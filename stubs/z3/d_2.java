// Stand-in for Play services' OnCompleteListener (obfuscated z3.d_2).
package z3;

public interface d_2 {
    void d(i_2 task);
}
