package io.realm;

/** Stands in for Realm's string RealmAny operator (obf t0_2; Realm cannot run on this host). */
public class t0_2 extends z_2.Operator {
    public final String s;

    public t0_2(String s) {
        this.s = s;
    }

    @Override
    public Object value() {
        return s;
    }
}
