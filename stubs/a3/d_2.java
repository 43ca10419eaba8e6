// Stand-in for an R8-merged library class (obfuscated a3.d_2): Flutter's incoming stream request
// handler, datatransport's TransportContext builder, and its work scheduler.
package a3;

import events.SinkHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import messaging.ActiveDownload;

public class d_2 extends SinkHolder {
    public final o5.StreamHandler handler;
    public String backendName;
    public p2.a_2 l;
    public byte[] j;
    public final List<f2.j_2> scheduled = new ArrayList<>();

    public d_2(o5.h_2 channel, o5.StreamHandler handler) {
        this.pending = channel;
        this.handler = handler;
    }

    public d_2() {
        this.handler = null;
    }

    // A new listener replaces and ends the one before it.
    public void onListen(Object arguments) {
        ActiveDownload sink = new ActiveDownload(this);
        ActiveDownload previous = (ActiveDownload) ((AtomicReference) current).getAndSet(sink);
        if (previous != null) {
            previous.cancelled.set(true);
            handler.onCancel(null);
        }
        // A handler that throws propagates out of here, whereas Flutter catches it, clears the
        // sink and replies with an error.
        handler.onListen(arguments, sink);
    }

    public void onCancel(Object arguments) {
        ActiveDownload previous = (ActiveDownload) ((AtomicReference) current).getAndSet(null);
        // No reply is sent either way, and nothing is reported when no listener is active.
        if (previous != null) {
            previous.cancelled.set(true);
            handler.onCancel(arguments);
        }
    }

    public void D(String name) {
        if (name == null) {
            throw new NullPointerException("Null backendName");
        }
        backendName = name;
    }

    public f2.j_2 f() {
        return new f2.j_2(backendName, l, j);
    }

    public void A(f2.j_2 context, int attempt, boolean force) {
        scheduled.add(context);
    }
}
