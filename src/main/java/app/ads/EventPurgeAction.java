/*
 * Deletes every row in the events table whose timestamp_ms is older than cutoffMs. Before the
 * delete, it counts the doomed rows per transport_name and passes that cursor to sb.q_2.l with an
 * i1.q_2 callback. As a listener callback it calls H().
 */
package app.ads;

import android.database.sqlite.SQLiteDatabase;

public final class EventPurgeAction implements y4.k_2.a_2, sb.q_2.a_2 {
    public final Object target;
    public final long cutoffMs;

    @Override
    public final Object apply(Object obj) {
        sb.q_2 store = (sb.q_2) this.target;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        ib.b_2 ignored = sb.q_2.f;
        store.getClass();
        // The count query and the delete bind the same single argument, so both use the same
        // cutoff.
        String[] args = {String.valueOf(this.cutoffMs)};
        sb.q_2.l(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                args), new i1.q_2(store, 8));
        // Returns the number of rows deleted, boxed as an Integer.
        return database.delete("events", "timestamp_ms < ?", args);
    }

    @Override
    public final void invoke(Object obj) {
        ((d5.b_2) obj).H();
    }

    public EventPurgeAction(Object obj, long j) {
        this.target = obj;
        this.cutoffMs = j;
    }
}
