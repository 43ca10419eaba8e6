// Stand-in for Play services' OnFailureListener (obfuscated z3.e_2).
package z3;

public interface e_2 {
    void i(Exception exception);
}
