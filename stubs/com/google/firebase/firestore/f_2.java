package com.google.firebase.firestore;

/** Stands in for Firestore's Query internals (obf f_2) used by the merged DispatchingCallback fragment. */
public class f_2 {
    public final Object a, b;

    public f_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
