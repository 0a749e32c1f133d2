package com.google.firebase.firestore;

/** Stands in for Firestore's DocumentReference internals (obf a_2) used by the merged DispatchingCallback fragment. */
public class a_2 {
    public Object a;
    public Object b;
}
