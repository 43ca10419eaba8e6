// Stand-in for Flutter's EventSink implementation: one listener's sink, ended when cancelled.
package messaging;

import events.SinkHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public class ActiveDownload implements o5.g_2 {
    public final SinkHolder holder;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public ActiveDownload(SinkHolder holder) {
        this.holder = holder;
    }
}
