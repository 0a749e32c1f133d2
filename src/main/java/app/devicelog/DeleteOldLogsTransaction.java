/*
 * Runs as a Realm transaction body with two passes. The first pass deletes entries whose date text
 * sorts before the stored cutoff. The second pass sorts what remains by date and trims the excess.
 * The cutoff is spliced into a string predicate, so the comparison is on stored text.
 */
package app.devicelog;

import io.realm.RealmQuery;
import io.realm.internal.Util;
import io.realm.v_2;
import io.realm.y_2;
import io.realm.z_2;

// Deletes log entries older than the given date and keeps at most 1000 entries.
public class DeleteOldLogsTransaction implements y_2.a_2 {
    public final String date;

    public DeleteOldLogsTransaction(String date) {
        this.date = date;
    }

    @Override
    public void a(y_2 realm) {
        realm.c();
        RealmQuery<LogEntry> realmQuery = new RealmQuery<LogEntry>(realm, LogEntry.class);
        // The cutoff is quoted into the query text, so ordering is lexicographic. It matches time
        // order only because cutoff and stored dates share the zero-padded "yyyy-MM-dd
        // HH:mm:ss.SSS" layout.
        StringBuilder predicateBuilder = new StringBuilder("date < '");
        predicateBuilder.append(date);
        predicateBuilder.append("'");
        String predicate = predicateBuilder.toString();
        realm.c();
        if (Util.b(predicate)) {
            throw new IllegalArgumentException("Non-null 'predicate' required.");
        }
        realmQuery.b.r.a(realmQuery.b, realm.y.e, predicate, new z_2[0]);
        v_2<LogEntry> results = realmQuery.a();
        results.p.c();
        // Deletion is skipped when nothing matched.
        if (results.size() > 0) {
            results.s.a();
        }
        realm.c();
        RealmQuery<LogEntry> realmQuery2 = new RealmQuery<LogEntry>(realm, LogEntry.class);
        v_2<LogEntry> results2 = realmQuery2.a().d("date");
        // Example: 1250 remaining entries gives 250 passes of the loop, while 1000 or fewer gives
        // a non-positive count and no passes.
        int size = results2.size() - 1000;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                // Each pass checks for an open write transaction and throws if there is none.
                if (results2.p.l()) {
                    results2.s.c();
                } else {
                    throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
                }
            }
        }
    }
}
