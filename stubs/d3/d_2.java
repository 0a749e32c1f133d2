package d3;

/** Stands in for DataTransport's Priority (obf d3.d_2; not served). */
public enum d_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
