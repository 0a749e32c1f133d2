package d3;

/** Stands in for DataTransport's Encoding (obf d3.b_2; not served): the name of a payload encoding. */
public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
