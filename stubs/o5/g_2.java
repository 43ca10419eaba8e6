// Stand-in for Flutter's EventChannel.EventSink (obfuscated o5.g_2); messaging.ActiveDownload implements it.
package o5;

public interface g_2 {
}
