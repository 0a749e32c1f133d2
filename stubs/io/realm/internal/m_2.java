package io.realm.internal;

/** Stands in for RealmObjectProxy (obf m_2; Realm cannot run on this host): g = inject the object context. */
public interface m_2 {
    void g();
}
