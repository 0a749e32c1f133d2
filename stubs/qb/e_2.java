package qb;

/** Stands in for Proj4's error (obf qb.e_2, not served). */
public class e_2 extends RuntimeException {
    public e_2(String message) {
        super(message);
    }
}
