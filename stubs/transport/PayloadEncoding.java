package transport;

/** Stands in for DataTransport's Encoding (a renamed library class the merged MultiTypeCallback fragment uses; not served). */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }
}
