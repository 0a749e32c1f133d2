package io.realm;

/** Stands in for RealmObject (obf n0_2; Realm cannot run on this host). */
public abstract class n0_2 implements l0_2 {
}
