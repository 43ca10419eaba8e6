// Stand-in for Flutter's MethodChannel.Result (obfuscated n5.j_2): a notImplemented, b error, c success.
package n5;

public interface j_2 {
    void a();

    void b(String code, String message, Object details);

    void c(Object result);
}
