package rb;

/** Stands in for a Proj4 datum or ellipsoid (obf rb.d_2, not served): names p and q, radius r, eccentricity t and its square u. */
public class d_2 {
    public String p, q;
    public double r, t, u;
}
