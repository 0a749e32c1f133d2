package com.google.firebase.firestore;

import model.Document;

/** Stands in for Firestore's DocumentSnapshot internals (obf b_2) built by the merged DispatchingCallback fragment. */
public class b_2 {
    public final Object firestore, key;
    public final Document doc;
    public final boolean fromCache, hasPendingWrites;

    public b_2(Object firestore, Object key, Document doc, boolean fromCache, boolean hasPendingWrites) {
        this.firestore = firestore;
        this.key = key;
        this.doc = doc;
        this.fromCache = fromCache;
        this.hasPendingWrites = hasPendingWrites;
    }
}
