package sb;

/** Stands in for Proj4's parsed datum parameters (obf sb.a_2, not served). */
public class a_2 {
    public rb.d_2 a, d;
    public double[] b;
    public Object c;
    public double e, f;
}
