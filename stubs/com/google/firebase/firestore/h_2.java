package com.google.firebase.firestore;

import core.QueryView;

/** Stands in for Firestore's QuerySnapshot internals (obf h_2) built by the merged DispatchingCallback fragment. */
public class h_2 {
    public final f_2 query;
    public final QueryView view;
    public final Object firestore;

    public h_2(f_2 query, QueryView view, Object firestore) {
        this.query = query;
        this.view = view;
        this.firestore = firestore;
    }
}
