/*
 * Single-method callback that passes a row position and an action code.
 */
package app.listener;

/**
 * VehicleAdapter's row callback: the position and the action (1 delete button, 2 row tap).
 */
public interface OnItemActionListener {
    void onItemAction(int position, int action);
}
