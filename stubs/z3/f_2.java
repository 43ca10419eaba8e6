// Stand-in for Play services' OnSuccessListener (obfuscated z3.f_2).
package z3;

public interface f_2 {
    void a(Object result);
}
