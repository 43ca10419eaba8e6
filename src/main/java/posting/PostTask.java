/*
 * Runnable that calls the wrapped Action's execute when run. kind and owner are only stored, so
 * the thread it runs on is whatever thread it is posted to.
 */
package posting;

import app.embed.UpdateDownloader;

import functions.Action;

/**
 * Runs a downloader's task where it is posted: on the main thread.
 */
public final class PostTask implements Runnable {
    public final int kind;
    public final UpdateDownloader owner;
    public final Action task;

    public PostTask(int kind, UpdateDownloader owner, Action task) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        task.execute();
    }
}
