package ha;

/** Stands in for Kotlin's Function0 (renamed, not served): a block to run. */
public interface DelayProvider {
    Object invoke();
}
