/*
 * A single no-argument signal; the loaded data is not passed through it.
 */
package callbacks;

/** Told when MainRepository has loaded what was asked (cars, config, services). */
public interface DataCallback {
    void onLoaded();
}
