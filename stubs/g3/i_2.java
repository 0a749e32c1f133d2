package g3;

/** Stands in for DataTransport's TransportContext (obf g3.i_2; not served). */
public abstract class i_2 {
    public static a_2 a() {
        return new b_2.b_3();
    }

    /** Its builder (obf a_2): b = setBackendName, c = setPriority, a = build. */
    public abstract static class a_2 {
        public abstract a_2 b(String backendName);

        public abstract a_2 c(d3.d_2 priority);

        public abstract i_2 a();
    }
}
