// Stand-in for an R8-merged holder (obfuscated v4.x_2): the work initializer (k store, l scheduler) and
// the HTTP request (k URL, j cookie, m API key, l body).
package v4;

public class x_2 {
    public final Object j;
    public final Object k;
    public final Object l;
    public final Object m;

    public x_2(Object j, Object k, Object l, Object m) {
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
    }
}
