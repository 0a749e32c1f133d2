package io.realm.internal;

import io.realm.z_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Realm's TableQuery (Realm cannot run on this host): the predicates of a query, each
 * "field op value" with op one of = == != < <= > >= and value a 'quoted' string or $n argument.
 * r.a = rawPredicate; s = a query option the in-memory store ignores.
 */
public final class TableQuery {
    private static final Pattern PREDICATE = Pattern.compile("\\s*`?(\\w+)`?\\s*(==|=|!=|<=|>=|<|>)\\s*(.+?)\\s*");

    public final class Native {
        public void a(TableQuery query, Object mapping, String predicate, z_2... args) {
            Matcher m = PREDICATE.matcher(predicate);
            if (!m.matches()) throw new IllegalArgumentException("Illegal Argument: " + predicate);
            String v = m.group(3);
            // Unquoted literals stay strings, unlike Realm's query language, which reads numbers
            // and booleans; each call takes one comparison, without AND, OR, SORT or LIMIT.
            Object value = v.startsWith("$") ? args[Integer.parseInt(v.substring(1))].value
                    : v.startsWith("'") && v.endsWith("'") ? v.substring(1, v.length() - 1) : v;
            query.predicates.add(new Object[]{m.group(1), m.group(2), value});
        }
    }

    public final List<Object[]> predicates = new ArrayList<>();
    public final Native r = new Native();
    public boolean s = true;

    /** escapeFieldName. */
    public static String a(String field) {
        return "`" + field + "`";
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean matches(Object row) {
        for (Object[] p : predicates) {
            Object value;
            try {
                Field f = row.getClass().getField((String) p[0]);
                value = f.get(row);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No field " + p[0]);
            }
            String op = (String) p[1];
            if (op.equals("=") || op.equals("==") || op.equals("!=")) {
                if (Objects.equals(value, p[2]) == op.equals("!=")) return false;
            } else {
                if (value == null || p[2] == null) return false;
                int c = ((Comparable) value).compareTo(p[2]);
                boolean ok = op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0;
                if (!ok) return false;
            }
        }
        return true;
    }
}
