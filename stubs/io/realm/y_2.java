package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Realm (obf y_2; Realm cannot run on this host): a small in-memory store, one table
 * per realm name and model class, kept for the life of the process.
 */
public class y_2 {
    /** Transaction (obf y_2.a_2): a = execute. */
    public interface a_2 {
        void a(y_2 realm);
    }

    /** Schema holder: e = the key-path mapping handed to queries. */
    public static class Schema {
        public final Object e = null;
    }

    public static final Object z = new Object();
    private static final Map<String, List<Object>> TABLES = new HashMap<>();

    public final g0_2 r;
    public final Schema y = new Schema();
    private boolean inTransaction;
    private boolean closed;

    private y_2(g0_2 config) {
        this.r = config;
    }

    /** init(context, userAgent). */
    public static void K(Context context, String userAgent) {
        io.realm.a_2.w = context.getApplicationContext();
    }

    /** getInstance(configuration). */
    public static y_2 F(g0_2 config) {
        // Builds a new instance each call, unlike Realm, which hands back a cached, counted
        // instance per thread.
        return new y_2(config);
    }

    List<Object> table(Class<?> cls) {
        synchronized (TABLES) {
            return TABLES.computeIfAbsent(r.name + "/" + cls.getName(), k -> new ArrayList<>());
        }
    }

    /** executeTransaction. */
    public void o(a_2 transaction) {
        synchronized (TABLES) {
            inTransaction = true;
            try {
                // An exception leaves the changes in place here; Realm cancels the transaction.
                transaction.a(this);
            } finally {
                inTransaction = false;
            }
        }
    }

    /** checkIfValid. */
    public void c() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed.");
    }

    /** isInTransaction. */
    public boolean l() {
        return inTransaction;
    }

    public void close() {
        closed = true;
    }
}
