// Stand-in for Flutter's incoming stream request handler state: the current sink and the channel.
package events;

import java.util.concurrent.atomic.AtomicReference;

public class SinkHolder {
    public final Object current = new AtomicReference<Object>();
    public Object pending;
}
