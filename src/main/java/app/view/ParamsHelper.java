/*
 * Wraps one int, fixed at construction, in a public final field.
 */
package app.view;

/** An option object handed to the LOG store's configuration builder (DeviceLogManager); it holds its number. */
public class ParamsHelper {
    public final int value;

    public ParamsHelper(int value) {
        this.value = value;
    }
}
