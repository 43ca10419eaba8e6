// Stand-in for an AndroidX credentials runnable (obfuscated s0.a_2): hands the response to the callback.
package s0;

public class a_2 implements Runnable {
    public final b_2 owner;
    public final k0.f_2 response;
    public final int kind;

    public a_2(b_2 owner, k0.f_2 response, int kind) {
        this.owner = owner;
        this.response = response;
        this.kind = kind;
    }

    @Override
    public void run() {
        owner.callback.g(response);
    }
}
