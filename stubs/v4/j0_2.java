// Stand-in for Firebase messaging's BindRequest (obfuscated v4.j0_2): b is the task it finishes.
package v4;

public class j0_2 {
    public final z3.o_2 b = new z3.o_2();
}
