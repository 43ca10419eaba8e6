// Stand-in for datatransport's SQLiteEventStore (obfuscated m2.g_2): an in-memory SQLite database
// with the tables the upkeep SQL uses, and its clock j.
package m2;

import android.database.sqlite.SQLiteDatabase;

public class g_2 {
    public final Clock j;
    private final SQLiteDatabase database;

    public g_2(Clock clock) {
        this.j = clock;
        // Each instance starts with empty tables, whereas the library's store keeps its database
        // in a file across runs.
        this.database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
        database.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL)");
        database.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT NOT NULL)");
        database.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.f()});
    }

    public SQLiteDatabase a() {
        return database;
    }

    public interface Clock {
        long f();
    }
}
