/*
 * Action that settles a reply by calling c with null and returns Unit, so it can be run through
 * PostTask; kind is stored but not read.
 */
package results;

import functions.Action;

import kotlin.Unit;

/**
 * Answers a finished download.
 */
public final class ResultTask implements Action {
    public final int kind;
    public final n5.j_2 result;

    public ResultTask(int kind, n5.j_2 result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public Object execute() {
        result.c(null);
        return Unit.INSTANCE;
    }
}
