package events;

/** Stands in for DataTransport's Encoding (a renamed library class the merged DispatchingCallback fragment uses; not served). */
public final class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
