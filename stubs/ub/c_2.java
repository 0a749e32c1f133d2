package ub;

/** Stands in for a Proj4 unit (obf ub.c_2, not served): names p, q, r and metres per unit s. */
public class c_2 {
    public String p, q, r;
    public double s = 1.0;
}
