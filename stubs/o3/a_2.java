package o3;

/** Stands in for DataTransport's PriorityMapping (obf o3.a_2; not served). */
public final class a_2 {
    /** valueOf: the Priority stored as this ordinal. */
    public static d3.d_2 b(int value) {
        d3.d_2[] values = d3.d_2.values();
        if (value < 0 || value >= values.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return values[value];
    }
}
