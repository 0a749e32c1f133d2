/*
 * Generic row-tap callback shared by the adapters, with an optional action hook.
 */
package app.listener;

/**
 * Row callback of the app.ui adapters: the tapped item with its position, and an action code on a
 * service step (StepDetailsAdapter). The one listener type behind every ItemClickListener import.
 */
public interface ItemClickListener {
    <T> void onItemClick(T item, int position);

    /**
     * Empty by default, so only listeners of step rows need to implement it.
     */
    default void onAction(Object item, int action) {
    }
}
