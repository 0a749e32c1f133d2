package io.realm;

import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.List;

/** Stands in for RealmQuery (Realm cannot run on this host): b = the table query; a = findAll. */
public class RealmQuery<E> {
    public final y_2 realm;
    public final Class<E> clazz;
    public final TableQuery b = new TableQuery();

    public RealmQuery(y_2 realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public v_2<E> a() {
        List<E> found = new ArrayList<>();
        for (Object row : realm.table(clazz)) {
            if (b.matches(row)) found.add((E) row);
        }
        return new v_2<>(realm, clazz, found);
    }
}
