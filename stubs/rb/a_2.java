package rb;

/** Stands in for Proj4's axis order (obf rb.a_2, not served). */
public class a_2 {
    public final b_2[] axes;

    public a_2(b_2 first, b_2 second, b_2 third) {
        axes = new b_2[]{first, second, third};
    }

    public enum b_2 {
        e, w, n, s, u, d;

        public static b_2 f(char c) {
            return valueOf(String.valueOf(c));
        }
    }
}
