/*
 * Event stream handler for update progress. On listen it stores the sink in the target
 * UpdateDownloader's updateClient, and on cancel it clears it, so the downloader holds a sink only
 * while a listener is attached.
 */
package app.embed;

/**
 * Stream handler of the update progress channel: on listen the downloader keeps the sink, on
 * cancel it drops it.
 */
public final class ProgressStreamHandler implements o5.StreamHandler {
    public final int kind;
    /**
     * Must be an UpdateDownloader, because both callbacks cast it without checking.
     */
    public final Object target;

    public ProgressStreamHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onListen(Object arguments, o5.g_2 events) {
        ((UpdateDownloader) target).updateClient = events;
    }

    @Override
    public void onCancel(Object arguments) {
        ((UpdateDownloader) target).updateClient = null;
    }
}
