/*
 * Transaction body that stores one LogEntry while capping the table near 1000 rows. It sorts the
 * existing entries by date, then either inserts the item or reuses the first sorted row.
 */
package app.devicelog;

import io.realm.RealmQuery;
import io.realm.l0_2;
import io.realm.v_2;
import io.realm.y_2;

import java.util.HashMap;

public class LogItemSaveTransaction implements y_2.a_2 {
    public final LogEntry item;

    /**
     * The manager argument is not kept.
     */
    public LogItemSaveTransaction(DeviceLogManager manager, LogEntry entry) {
        this.item = entry;
    }

    @Override
    public void a(y_2 realm) {
        realm.c();
        RealmQuery<LogEntry> realmQuery = new RealmQuery<LogEntry>(realm, LogEntry.class);
        v_2<LogEntry> results = realmQuery.a().d("date");

        int count = results.size();
        // With 1000 or more entries, the first entry by date is overwritten instead of inserting.
        if (count > 999) {
            // first() is looked up three times. The reused row keeps its own ObjectId, version and
            // platform. Example: at 1000 rows the table stays at 1000.
            results.first().setUserId(item.d());
            results.first().setTimestamp(item.b());
            results.first().setMessage(item.e());
        } else {
            if (!realm.l()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
            if (item == null) {
                throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
            }
            // A new, empty cache map is passed for each insert.
            HashMap<l0_2, Long> cache = new HashMap<>();
            realm.r.j.i(realm, item, cache);
        }
    }
}
