package tb;

/** Stands in for a Proj4 projection (obf tb.o1_2, not served): the parameters ProjTask sets. */
public class o1_2 {
    public String K;
    public rb.d_2 I;
    public double D, E, F, x, y, t, u, v, w, C, A, B, z = 1.0, L = 1.0, Q, gamma, h;
    public boolean noUoff, south;
    public ub.c_2 P;
    public rb.a_2 R;

    public void i(boolean noUoff) {
        this.noUoff = noUoff;
    }

    public void f(double gamma) {
        this.gamma = gamma;
    }

    public void h(double height) {
        this.h = height;
    }

    public void k(boolean south) {
        this.south = south;
    }

    /** Works out the derived values; the stand-in has none. */
    public void a() {
    }
}
