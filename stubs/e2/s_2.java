// Stand-in for datatransport's Uploader (obfuscated e2.s_2): i is its event store.
package e2;

public class s_2 {
    public final Object i;

    public s_2(m2.g_2 store) {
        this.i = store;
    }
}
