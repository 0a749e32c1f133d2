package io.realm.internal;

/** Stands in for Realm's Capabilities interface (obf a_2; Realm cannot run on this host): what the current thread can do. */
public interface a_2 {
}
