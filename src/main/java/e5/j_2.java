package e5;

import app.embed.UpdateDownloader;

/**
 * Stream handler of the update progress channel: on listen the downloader keeps the sink, on
 * cancel it drops it.
 */
public final class j_2 implements o5.StreamHandler {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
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
