package io.realm.internal;

/** Stands in for Realm's internal Util (Realm cannot run on this host): b = isEmptyString. */
public final class Util {
    public static boolean b(String s) {
        return s == null || s.length() == 0;
    }
}
