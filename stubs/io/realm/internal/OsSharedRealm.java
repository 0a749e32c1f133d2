package io.realm.internal;

import io.realm.g0_2;

/** Stands in for Realm's OsSharedRealm (Realm cannot run on this host): the in-memory store has no file to compact. */
public final class OsSharedRealm {
    /** VersionID kind (obf a_2). */
    public enum a_2 { r }

    public static OsSharedRealm getInstance(g0_2 config, a_2 version) {
        return new OsSharedRealm();
    }

    public boolean compact() {
        return true;
    }

    /**
     * Does nothing, unlike Realm, which frees native resources.
     */
    public void close() {
    }
}
