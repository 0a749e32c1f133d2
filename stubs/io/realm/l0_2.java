package io.realm;

/** Stands in for RealmModel (obf l0_2; Realm cannot run on this host). */
public interface l0_2 {
}
