package io.realm;

/** Stands in for Realm's null RealmAny operator (obf q_2; Realm cannot run on this host). */
public class q_2 extends z_2.Operator {
    @Override
    public Object value() {
        return null;
    }
}
