// Stand-in for an AndroidX credentials runnable (obfuscated q0.b_2): hands the response to the callback.
package q0;

public class b_2 implements Runnable {
    public final d_2 owner;
    public final k0.f_2 response;
    public final int kind;

    public b_2(d_2 owner, k0.f_2 response, int kind) {
        this.owner = owner;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        owner.callback.g(response);
    }
}
