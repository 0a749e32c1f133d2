package persistence;

import events.Encoding;

/** Stands in for DataTransport's SQLiteEventStore (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public class Store {
    public static final Encoding ENCODING = new Encoding("proto");

    public interface Producer {
        Object execute();
    }

    public interface Transform {
        Object apply(Object value);
    }

    public static final class Metadata {
        public final String key, value, extra;

        public Metadata(String key, String value, String extra) {
            this.key = key;
            this.value = value;
            this.extra = extra;
        }
    }
}
