package w;

/** Stands in for a merged library class (obf w.e_2, not served): a settings reader, and Kotlin's null check of parameters. */
public class e_2 extends r8.b_2 {
    public e_2(int kind) {
        super(kind);
    }

    public static void i(Object value, String name) {
        if (value == null) {
            // Kotlin's message also names the method.
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
