package io.realm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for RealmResults (obf v_2; Realm cannot run on this host): the rows a query found.
 * p = the realm, s = the results handle (a = delete all, c = delete first, j = to JSON), d = sort.
 */
public class v_2<E> extends AbstractList<E> {
    public final class Results {
        /**
         * Needs no open transaction here, unlike Realm, which throws IllegalStateException outside
         * a write transaction.
         */
        public void a() {
            p.table(clazz).removeAll(rows);
            rows.clear();
        }

        public void c() {
            if (!rows.isEmpty()) p.table(clazz).remove(rows.remove(0));
        }

        /**
         * Ignores maxDepth and writes each public field as a string, unlike Realm's typed JSON.
         */
        public String j(int maxDepth) {
            JSONArray array = new JSONArray();
            try {
                for (E row : rows) {
                    JSONObject object = new JSONObject();
                    for (Field f : row.getClass().getFields()) {
                        if (!Modifier.isStatic(f.getModifiers())) object.put(f.getName(), String.valueOf(f.get(row)));
                    }
                    array.put(object);
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return array.toString();
        }
    }

    public final y_2 p;
    public final Results s = new Results();
    private final Class<E> clazz;
    private final List<E> rows;

    v_2(y_2 realm, Class<E> clazz, List<E> rows) {
        this.p = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    /** sort(field), ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public v_2<E> d(String field) {
        List<E> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing(row -> {
            try {
                return (Comparable) row.getClass().getField(field).get(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No field " + field);
            }
        }, Comparator.nullsFirst(Comparator.naturalOrder())));
        return new v_2<>(p, clazz, sorted);
    }

    public E first() {
        if (rows.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows.get(0);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
