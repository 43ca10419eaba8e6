// Stand-in for Play services' Task (obfuscated z3.i_2): f isSuccessful, d getResult, c getException.
package z3;

public interface i_2 {
    boolean f();

    Object d();

    Exception c();
}
