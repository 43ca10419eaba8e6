/*
 * Reports update download progress to whatever listener is attached to the UpdateDownloader. When
 * executed it builds a map of build number, bytes received and total bytes from the offer, and
 * sends it through the active download's bound sink, then returns Unit.
 */
package app.embed;

import events.SinkHolder;

import functions.Action;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import maps.MapUtils;

import messaging.ActiveDownload;
import messaging.BoundSink;

import pairs.KeyValue;

public final class ProgressCallable implements Action {
    public final UpdateDownloader owner;
    public final OfferInfo stats;
    public final long received;

    public ProgressCallable(UpdateDownloader owner, OfferInfo stats, long received) {
        this.owner = owner;
        this.stats = stats;
        this.received = received;
    }

    @Override
    public final Object execute() {
        ActiveDownload activeDownload = (ActiveDownload) this.owner.updateClient;
        // A null updateClient means no listener is attached, and this progress report is dropped.
        if (activeDownload != null) {
            KeyValue[] pairArr = new KeyValue[3];
            OfferInfo offerInfo = this.stats;
            pairArr[0] = new KeyValue("build", Long.valueOf(offerInfo.buildNumber));
            pairArr[1] = new KeyValue("received", Long.valueOf(this.received));
            pairArr[2] = new KeyValue("total", Long.valueOf(offerInfo.bytes));
            Map mapOf = MapUtils.mapOf(pairArr);
            SinkHolder holder = activeDownload.holder;
            // Sends only when this download is not cancelled and is still the one held in the
            // holder's current reference, so a replaced download cannot report into a newer
            // listener.
            if (!activeDownload.cancelled.get() && ((AtomicReference) holder.current).get() == activeDownload) {
                BoundSink pending = (BoundSink) holder.pending;
                // The map is encoded with the pending sink's codec and sent with its stored
                // argument.
                pending.sink.send(pending.arg, pending.codec.encode(mapOf));
            }
        }
        return Unit.INSTANCE;
    }
}
