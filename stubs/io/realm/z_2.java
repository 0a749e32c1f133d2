package io.realm;

/** Stands in for RealmAny (obf z_2; Realm cannot run on this host): a query argument made from an operator. */
public class z_2 {
    /** Base of the value operators (q_2 null, t0_2 string). */
    public abstract static class Operator {
        public abstract Object value();
    }

    public final Object value;

    public z_2(Operator operator) {
        this.value = operator.value();
    }
}
