package eventstore;

import transport.PayloadEncoding;

/** Stands in for DataTransport's SQLiteEventStore (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public final class LocalEventStore {
    public static final PayloadEncoding DEFAULT_ENCODING = new PayloadEncoding("proto");

    public interface RowMapper {
        Object apply(Object row);
    }
}
