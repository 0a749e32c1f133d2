package t9;

/** Stands in for a boxed flag (obf t9.a_2, not served). */
public class a_2 {
    public final Boolean value;

    public a_2(Boolean value) {
        this.value = value;
    }
}
