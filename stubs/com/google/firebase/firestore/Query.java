// Stands in for com.google.firebase.firestore.Query (Cloud Firestore client, not served): equality filters, one
// order and a limit, run by the stub server.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction {ASCENDING, DESCENDING}

    final FirebaseFirestore firestore;
    final String path;
    private final JSONArray where;
    private String orderBy;
    private Direction direction;
    private long limit = -1;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
        this.where = new JSONArray();
    }

    private Query copy() {
        Query q = new Query(firestore, path);
        for (int i = 0; i < where.length(); i++) q.where.put(where.opt(i));
        q.orderBy = orderBy;
        q.direction = direction;
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy();
        q.where.put(new JSONArray().put(field).put(FirebaseFirestore.toJson(value)));
        return q;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderBy = field;
        q.direction = direction;
        return q;
    }

    /**
     * Firestore rejects a limit that is not positive, but here any negative value means no limit
     * and zero is sent on.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.run(() -> {
            JSONObject body = new JSONObject().put("where", where);
            if (orderBy != null) body.put("orderBy", orderBy).put("direction", direction.name());
            if (limit >= 0) body.put("limit", limit);
            JSONObject json = FirebaseFirestore.call("POST", FirebaseFirestore.enc(path) + ":query", body);
            List<DocumentSnapshot> documents = new ArrayList<>();
            JSONArray docs = json == null ? new JSONArray() : json.optJSONArray("documents");
            for (int i = 0; docs != null && i < docs.length(); i++) {
                JSONObject doc = docs.getJSONObject(i);
                documents.add(new DocumentSnapshot(doc.getString("id"),
                        (Map<String, Object>) FirebaseFirestore.fromJson(doc.getJSONObject("data"))));
            }
            return new QuerySnapshot(documents);
        });
    }
}
