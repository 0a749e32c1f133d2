package rb;

import java.io.IOException;

/** Stands in for Proj4's grid loader (obf rb.f_2, not served): the stand-in has no grid files. */
public final class f_2 {
    public static Object a(String grids) throws IOException {
        throw new IOException("No grid files: " + grids);
    }
}
