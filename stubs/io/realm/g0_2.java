package io.realm;

import android.content.Context;

import java.util.Map;

/** Stands in for RealmConfiguration (obf g0_2; Realm cannot run on this host): the store's name and its mediator j. */
public class g0_2 {
    /** Builder (obf g0_2.a_2): b = name; k, h, j = options the in-memory store does not need. */
    public static class a_2 {
        public final Context context;
        public String b = "default.realm";
        public boolean k;
        public Object h;
        public boolean j;

        public a_2(Context context) {
            this.context = context;
        }

        /** build. */
        public g0_2 a() {
            return new g0_2(b);
        }
    }

    /** Schema mediator: i = insert. */
    public static class Mediator {
        public void i(y_2 realm, l0_2 object, Map<l0_2, Long> cache) {
            realm.table(object.getClass()).add(object);
            cache.put(object, (long) realm.table(object.getClass()).size());
        }
    }

    public final String name;
    public final Mediator j = new Mediator();

    public g0_2(String name) {
        this.name = name;
    }
}
