// Stands in for com.google.firebase.firestore.DocumentReference (Cloud Firestore client, not served): reads the
// document from the stub server; a snapshot listener gets the document now and again whenever it changes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DocumentReference {
    private static final ScheduledExecutorService POLL = Executors.newSingleThreadScheduledExecutor(FirebaseFirestore::daemon);
    final FirebaseFirestore firestore;
    final String collection;
    final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    private String path() {
        return FirebaseFirestore.enc(collection) + "/" + FirebaseFirestore.enc(id);
    }

    DocumentSnapshot fetch() throws Exception {
        JSONObject json = FirebaseFirestore.call("GET", path(), null);
        return new DocumentSnapshot(id, json == null ? null : (Map<String, Object>) FirebaseFirestore.fromJson(json));
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.run(this::fetch);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        Object[] last = {null};
        // Unlike Firestore, which streams changes, this polls the document every five seconds,
        // starting at once, on one shared thread.
        ScheduledFuture<?> poll = POLL.scheduleWithFixedDelay(() -> {
            DocumentSnapshot snapshot;
            FirebaseFirestoreException error = null;
            try {
                snapshot = fetch();
            } catch (Exception e) {
                if (e instanceof java.io.IOException) return; // offline: Firestore keeps listening, with no error
                snapshot = null;
                // Firestore stops calling a listener after it reports an error, but this poll
                // keeps running and reports again when the state changes.
                error = new FirebaseFirestoreException(e.getMessage(), FirebaseFirestoreException.Code.UNAVAILABLE, e);
            }
            Object state = snapshot != null ? String.valueOf(snapshot.getData()) : error.getMessage();
            if (state.equals(last[0])) return;
            last[0] = state;
            DocumentSnapshot value = snapshot;
            FirebaseFirestoreException failure = error;
            main.post(() -> listener.onEvent(value, failure));
        }, 0, 5, TimeUnit.SECONDS);
        return () -> poll.cancel(false);
    }
}
