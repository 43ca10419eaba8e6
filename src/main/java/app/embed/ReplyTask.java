/*
 * Runnable posted to the UI thread to settle a file-save reply. Kind 0 calls c with true, and any
 * other kind answers SAVE_FAILED.
 */
package app.embed;

/**
 * Answers a file save on the UI thread: kind 0 saved, kind 1 failed.
 */
public final class ReplyTask implements Runnable {
    public final n5.j_2 result;
    public final int kind;

    public ReplyTask(n5.j_2 result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            result.c(true);
        } else {
            result.b("SAVE_FAILED", "Save failed", null);
        }
    }
}
