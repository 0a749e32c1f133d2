package g3;

/** Stands in for DataTransport's AutoValue TransportContext (obf g3.b_2; not served). */
public final class b_2 extends i_2 {
    public final String backendName;
    public final byte[] extras;
    public final d3.d_2 priority;

    b_2(String backendName, byte[] extras, d3.d_2 priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** The builder (obf b_3); b holds the extras. */
    public static final class b_3 extends i_2.a_2 {
        public String a;
        public byte[] b;
        public d3.d_2 c;

        @Override
        public i_2.a_2 b(String backendName) {
            this.a = backendName;
            return this;
        }

        @Override
        public i_2.a_2 c(d3.d_2 priority) {
            this.c = priority;
            return this;
        }

        @Override
        public i_2 a() {
            // Names both properties even when only one is missing, unlike AutoValue's builder,
            // which lists just the missing ones.
            if (a == null || c == null) {
                throw new IllegalStateException("Missing required properties: backendName priority");
            }
            return new b_2(a, b, c);
        }
    }
}
