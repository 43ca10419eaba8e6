// Stand-in for Flutter's BasicMessageChannel.Reply (obfuscated o5.c_2).
package o5;

public interface c_2 {
    void g(Object reply);
}
