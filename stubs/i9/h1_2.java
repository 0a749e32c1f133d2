package i9;

/** Stands in for a counter interface (obf i9.h1_2, not served). */
public interface h1_2 {
    void d(long increment);
}
