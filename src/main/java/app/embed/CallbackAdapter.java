/*
 * Routes one single-argument callback interface to unrelated jobs: kind picks a branch of g and
 * target holds the object that branch uses, from handling an authorization result to rendering
 * collection elements, passing events on, reporting completion, reporting errors before a close,
 * and resolving intents. Each branch casts target and the argument to its own types, so a
 * mismatched kind and target fails with ClassCastException only when g first runs.
 */
package app.embed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.Result;
import kotlin.Unit;

import x0.d0_2;
import x0.j0_2;
import x0.m0_2;

public final class CallbackAdapter implements o6.l_2 {
    /**
     * Selects the branch of g; 0 through 8 have their own cases and any other value falls to the
     * Context/Intent branch.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(f7.c_2 future, f7.b_2 completion) {
        this.kind = 2;
        this.target = future;
    }

    public CallbackAdapter(n4.j_2 self, String value) {
        this.kind = 3;
        this.target = value;
    }

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final Object g(Object original) {
        switch (this.kind) {
            case 0: {
                GoogleAuthSession session = (GoogleAuthSession)this.target;
                r2.a_2 authResult = (r2.a_2)original;
                PendingIntent pendingIntent;
                // A closed session, or one with no caller waiting for a result, drops the outcome.
                if (session.closed || session.pendingResult == null) {
                    return Unit.INSTANCE;
                } else if ((pendingIntent = authResult.n) != null) {
                    try {
                        session.activity.startIntentSenderForResult(pendingIntent.getIntentSender(), 4315, null, 0, 0, 0);
                    } catch (Exception exception) {
                        session.fail("GOOGLE_UNAVAILABLE");
                    }
                } else {
                    session.complete(authResult);
                }
                return Unit.INSTANCE;
            }

            case 1:
                // An element that is the collection itself prints as a marker instead of going
                // through String.valueOf.
                return original == (d6.d_2)this.target ? "(this Collection)" : String.valueOf(original);

            case 2: {
                f7.c_2 future = (f7.c_2)this.target;
                future.e(null);
                return Unit.INSTANCE;
            }

            case 3: {
                String key = (String)this.target;
                b1.b_2 builder = (b1.b_2)original;
                builder.e(n4.j_2.d, key);
                n4.j_2.d(builder, key);
                return null;
            }

            case 4: {
                q0.d_2 owner = (q0.d_2)this.target;
                k0.f_2 event = (k0.f_2)original;
                // getClass() serves as a null check: a null event throws NullPointerException
                // here, before anything is handed on.
                event.getClass();
                owner.d().execute(new q0.b_2(owner, event, 1));
                return Unit.INSTANCE;
            }

            case 5: {
                s0.b_2 owner = (s0.b_2)this.target;
                k0.f_2 event = (k0.f_2)original;
                event.getClass();
                owner.e().execute(new s0.a_2(owner, event, 2));
                return Unit.INSTANCE;
            }

            case 6: {
                t5.e_2 continuation = (t5.e_2)this.target;
                continuation.g(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                return Unit.INSTANCE;
            }

            case 7: {
                t5.e_2 continuation = (t5.e_2)this.target;
                continuation.g(Result.box_impl(Result.constructor_impl(Unit.INSTANCE)));
                return Unit.INSTANCE;
            }

            case 8: {
                d0_2 owner = (d0_2)this.target;
                Throwable error = (Throwable)original;
                if (error != null) {
                    owner.p.u(new m0_2(error));
                }
                if (owner.r.j != c6.f_2.a) {
                    ((j0_2)owner.r.a()).close();
                }
                return Unit.INSTANCE;
            }

            default: {
                Context context = (Context)this.target;
                Intent intent = (Intent)original;
                intent.getClass();
                // Returns the short component name of the activity that would handle the intent,
                // or null when none resolves.
                ComponentName name = intent.resolveActivity(context.getPackageManager());
                return name != null ? name.toShortString() : null;
            }
        }
    }
}
