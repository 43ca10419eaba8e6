/*
 * Robolectric tests for ChannelDispatcher and CallbackAdapter, whose behaviour depends on the kind
 * number given to their constructors. They also cover DownloadTask's error mode,
 * SortedIndexComparator and PlatformCompat. Callbacks are method references to seen::add, so each
 * test reads what was delivered from the seen list. last returns the newest entry, and lastFailure
 * unwraps it on the assumption that it is a kotlin Result holding a Failure.
 */
package app.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ColorSpace;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import app.auth.SortedIndexComparator;
import app.embed.CallbackAdapter;
import app.embed.DownloadTask;
import app.embed.PlatformCompat;

import bridge.Channel;

import ir.abi1324.abi1324_mobile.MainActivity;
import ir.abi1324.abi1324_mobile.Reply;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import views.HostView;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {
    private final List<Object> seen = new ArrayList<>();

    private Object last() {
        return seen.get(seen.size() - 1);
    }

    private Object lastFailure() {
        // Throws ClassCastException, and so fails the test, when the newest entry is not a failed
        // Result.
        return ((Result.Failure) ((Result) last()).value).exception;
    }

    @Test
    public void keyEventReplyTellsWhetherTheKeyWasHandled() throws Exception {
        // A kind 0 dispatcher wraps another kind 0 dispatcher around seen::add. g gives true only
        // for a JSON boolean true; the string "no" and a null object both give false, so the list
        // reads true, false, false.
        ChannelDispatcher reply = new ChannelDispatcher(0, new ChannelDispatcher(0, (a3.k0_2) seen::add));
        reply.g(new JSONObject("{\"handled\":true}"));
        reply.g(new JSONObject("{\"handled\":\"no\"}"));
        reply.g(null);
        assertEquals(List.of(true, false, false), seen);
    }

    @Test
    public void successIsForwardedForEveryKind() {
        CallbackAdapter resume = new CallbackAdapter(6, (t5.e_2) seen::add);
        // Kinds 2, 21 and 23 share one CallbackAdapter of kind 6 and deliver a Result wrapping
        // Unit instead of the message. Every other kind passes the message string through
        // unchanged.
        Object[][] kinds = {
            {2, resume}, {21, resume}, {23, resume},
            {10, (o0.d_2) seen::add}, {11, (o0.f_2) seen::add}, {12, (o0.g_2) seen::add},
            {13, (q0.a_2) seen::add}, {14, (q0.a_2) seen::add}, {15, (t0.a_2) seen::add}, {99, (w5.n_2) seen::add},
        };
        for (Object[] kind : kinds) {
            new ChannelDispatcher((Integer) kind[0], kind[1]).a("message " + kind[0]);
            Object expected = kind[1] == resume ? Unit.INSTANCE : "message " + kind[0];
            assertEquals(expected, kind[1] == resume ? ((Result) last()).value : last());
        }
        // Each of the 10 kinds must add exactly one entry.
        assertEquals(kinds.length, seen.size());
    }

    @Test
    public void signInFailuresAreReportedByKind() {
        // For kinds 22 and 24 the failure's code names the operation that failed and keeps the
        // exception's message. Kind 0 produces a failure of type AUTHORIZE_FAILURE carrying the
        // message.
        new ChannelDispatcher(22, (t5.e_2) seen::add).i(new Exception("gone"));
        assertEquals("clearAuthorizationToken failed", ((w5.d_2) lastFailure()).code);
        assertEquals("gone", ((w5.d_2) lastFailure()).getMessage());
        new ChannelDispatcher(24, (t5.e_2) seen::add).i(new Exception());
        assertEquals("revokeAccess failed", ((w5.d_2) lastFailure()).code);
        new ChannelDispatcher(0, (t5.e_2) seen::add).i(new Exception("denied"));
        w5.a_2 failure = (w5.a_2) ((Result) last()).value;
        assertEquals(w5.b_2.AUTHORIZE_FAILURE, failure.type);
        assertEquals("denied", failure.message);
    }

    @Test
    public void taskCompletionByKind() {
        // The task is completed through d with a value or failed through e. Kind 16 delivers the
        // outcome as a Result, and a failure with a null exception becomes one whose message is
        // Unknown error.
        z3.o_2 done = new z3.o_2();
        done.d("value");
        new ChannelDispatcher(16, (o6.l_2) seen::add).d(done);
        assertEquals("value", ((Result) last()).value);
        z3.o_2 failed = new z3.o_2();
        failed.e(null);
        new ChannelDispatcher(16, (o6.l_2) seen::add).d(failed);
        assertEquals("Unknown error", ((Exception) lastFailure()).getMessage());
        IllegalStateException error = new IllegalStateException();
        z3.o_2 failedWith = new z3.o_2();
        failedWith.e(error);
        new ChannelDispatcher(16, (o6.l_2) seen::add).d(failedWith);
        assertEquals(error, lastFailure());

        // Completing a task also releases resources: kind 18 removes its Intent from v4.h0_2.held,
        // kind 19 makes bind.b.f() true, and kind 0 with a ScheduledFuture cancels it.
        Intent wakeful = new Intent("wake");
        v4.h0_2.held.add(wakeful);
        new ChannelDispatcher(18, wakeful).d(done);
        assertFalse(v4.h0_2.held.contains(wakeful));
        v4.j0_2 bind = new v4.j0_2();
        new ChannelDispatcher(19, bind).d(done);
        assertTrue(bind.b.f());
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        // The delay is an hour, so the future is still pending when d cancels it.
        ScheduledFuture<?> timeout = scheduler.schedule(() -> { }, 1, TimeUnit.HOURS);
        new ChannelDispatcher(0, timeout).d(done);
        assertTrue(timeout.isCancelled());
        scheduler.shutdown();
    }

    @Test
    public void viewTypeCheckAndComponentFactory() {
        View text = new TextView(RuntimeEnvironment.getApplication());
        // e is true when the view is an instance of any listed class. A TextView matches View, a
        // plain View does not match TextView, and an empty array matches nothing.
        assertTrue(new ChannelDispatcher(0, new Class<?>[] {View.class, TextView.class}).e(text));
        assertFalse(new ChannelDispatcher(0, new Class<?>[] {TextView.class}).e(new View(text.getContext())));
        assertFalse(new ChannelDispatcher(0, new Class<?>[0]).e(text));
        // A kind 0 dispatcher built from a plain object returns that object from b whatever the
        // container, here null.
        assertEquals("component", new ChannelDispatcher(0, "component").b(null));
    }

    @Test
    public void eventStoreUpkeep() {
        // The clock is fixed at 1700000000123, so the stamped upload time can be compared exactly.
        m2.g_2 store = new m2.g_2(() -> 1700000000123L);
        SQLiteDatabase db = store.a();
        db.execSQL("INSERT INTO log_event_dropped VALUES ('ads')");
        db.execSQL("UPDATE global_log_event_state SET last_metrics_upload_ms = 5");
        // Kind 7 empties log_event_dropped, overwrites last_metrics_upload_ms with the clock time
        // and returns null.
        assertNull(new ChannelDispatcher(7, new e2.s_2(store)).f());
        assertEquals(0, count(db, "SELECT count(*) FROM log_event_dropped"));
        assertEquals(1700000000123L, count(db, "SELECT last_metrics_upload_ms FROM global_log_event_state"));

        // Three contexts, of which cct has two events, fll one and idle none. Only the two with
        // events are scheduled: cct comes back HIGHEST with extras 1 and 2, and fll DEFAULT with
        // no extras.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, 'AQI=')");
        db.execSQL("INSERT INTO transport_contexts VALUES (2, 'fll', 0, NULL)");
        db.execSQL("INSERT INTO transport_contexts VALUES (3, 'idle', 1, NULL)");
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
        a3.d_2 scheduler = new a3.d_2();
        new ChannelDispatcher(0, new v4.x_2(null, store, scheduler, null)).f();
        assertEquals(2, scheduler.scheduled.size());
        for (f2.j_2 context : scheduler.scheduled) {
            boolean cct = context.backendName.equals("cct");
            assertEquals(cct ? p2.a_2.HIGHEST : p2.a_2.DEFAULT, context.priority);
            assertArrayEquals(cct ? new byte[] {1, 2} : null, context.extras);
        }
    }

    /**
     * Reads the first column of the first row as a long; it is used for both counts and the stored
     * timestamp.
     */
    private static long count(SQLiteDatabase db, String sql) {
        try (Cursor cursor = db.rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    @Test
    public void callbackAdapterKinds() throws Exception {
        // An empty collection, used both as the adapter's owner and as a value to render.
        d6.d_2 collection = new d6.d_2() {
            public Iterator<Object> iterator() {
                return List.<Object>of().iterator();
            }

            public int size() {
                return 0;
            }
        };
        // Kind 1 renders its own owning collection as (this Collection) and any other value
        // through its string form, so 5 becomes "5".
        assertEquals("(this Collection)", new CallbackAdapter(1, collection).g(collection));
        assertEquals("5", new CallbackAdapter(1, collection).g(5));
        f7.c_2 future = new f7.c_2();
        // This constructor completes the future whatever value g receives.
        new CallbackAdapter(future, null).g("ignored");
        assertTrue(future.isDone());
        b1.b_2 builder = new b1.b_2();
        // Writes sdk into the builder under both n4.j_2.d and the n4.j_2 class key, and returns
        // null.
        assertNull(new CallbackAdapter(new n4.j_2(), "sdk").g(builder));
        assertEquals(Map.of(n4.j_2.d, "sdk", n4.j_2.class, "sdk"), builder.fields);
        k0.f_2 response = new k0.f_2();
        // Kinds 4 and 5 forward the response through the given executor. Runnable::run runs it
        // inline, so both calls reach seen before the assertion.
        new CallbackAdapter(4, new q0.d_2(Runnable::run, seen::add)).g(response);
        new CallbackAdapter(5, new s0.b_2(Runnable::run, seen::add)).g(response);
        assertEquals(List.of(response, response), seen);
        // Kind 7 delivers a Result of Unit, ignoring the null value.
        new CallbackAdapter(7, (t5.e_2) seen::add).g(null);
        assertEquals(Unit.INSTANCE, ((Result) last()).value);

        List<String> closed = new ArrayList<>();
        // The store's factory yields a closeable that records "closed" when closed.
        x0.d0_2 store = new x0.d0_2(() -> (x0.j0_2) () -> closed.add("closed"));
        RuntimeException error = new RuntimeException("scope ended");
        // Kind 8 given an exception stores it in store.p without closing anything. After
        // store.r.a(), a null value closes the resource exactly once.
        new CallbackAdapter(8, store).g(error);
        assertEquals(error, ((x0.m0_2) store.p.value).a);
        assertEquals(List.of(), closed);
        store.r.a();
        new CallbackAdapter(8, store).g(null);
        assertEquals(List.of("closed"), closed);

        // Kind 9 resolves an Intent to the component that handles it, or to null when nothing
        // does.
        MainActivity context = org.robolectric.Robolectric.setupActivity(MainActivity.class);
        assertEquals("{ir.abi1324.abi1324_mobile/ir.abi1324.abi1324_mobile.MainActivity}",
                new CallbackAdapter(9, context).g(new Intent(context, MainActivity.class)));
        assertNull(new CallbackAdapter(9, context).g(new Intent("no.such.ACTION")));
    }

    @Test
    public void downloadTaskDefaultModeHandsTheErrorToTheDelegate() {
        Reply reply = new Reply();
        // DownloadTask kind 3 passes the code and message through two Channel layers to the Reply,
        // which prints them as "error CODE message".
        new DownloadTask(new Channel(new Channel(reply)), "CODE", "message", null, 3).run();
        assertEquals("error CODE message", reply.toString());
    }

    @Test
    public void sortedIndexComparatorOrdersByListIndex() {
        // zz is not in the index list and sorts first; the two copies of c stay together after b.
        List<String> names = new ArrayList<>(List.of("c", "zz", "a", "b", "c"));
        names.sort(new SortedIndexComparator(Arrays.asList("a", "b", "c")));
        assertEquals(List.of("zz", "a", "b", "c", "c"), names);
    }

    @Test
    public void platformCompatHelpers() {
        // enableUnbufferedIoDetection must change the built policy, which shows as a string that
        // differs from a default builder's.
        StrictMode.ThreadPolicy.Builder builder = new StrictMode.ThreadPolicy.Builder();
        PlatformCompat.enableUnbufferedIoDetection(builder);
        assertFalse(builder.build().toString().equals(new StrictMode.ThreadPolicy.Builder().build().toString()));
        assertTrue(PlatformCompat.createSrgbColorSpace().isSrgb());
        assertEquals(ColorSpace.Named.SRGB.ordinal(), PlatformCompat.createSrgbColorSpace().getId());
        HostView view = new HostView(RuntimeEnvironment.getApplication());
        // Set to NO first, so the assertion shows markImportantForAutofill switching it to YES.
        view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        PlatformCompat.markImportantForAutofill(view);
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, view.getImportantForAutofill());
    }
}
