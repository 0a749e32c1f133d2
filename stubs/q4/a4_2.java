package q4;

/** Stands in for a Play services measurement loader interface (obf q4.a4_2, not served). */
public interface a4_2 {
    Object a();
}
