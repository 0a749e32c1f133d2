/*
 * Shared Runnable instances that close the loading popup when run, for example when posted with
 * runOnUiThread as ShareResponseCallback does with ACTION_6. The nine constants differ only in
 * opcode, and every branch of run() ends in the same LoadingPopup.dismiss() call, so any instance
 * gives the same visible result.
 */
package com.solrolio.bringnt.Activity;

import app.utils.LoadingPopup;

public final class ActionRunnable implements Runnable {
    /**
     * Prebuilt instances let callers post the action without allocating a new one. Opcodes 0 to 7
     * match explicit cases, and 8 falls to the default branch.
     */
    public static final ActionRunnable ACTION_0 = new ActionRunnable(0);
    public static final ActionRunnable ACTION_1 = new ActionRunnable(1);
    public static final ActionRunnable ACTION_2 = new ActionRunnable(2);
    public static final ActionRunnable ACTION_3 = new ActionRunnable(3);
    public static final ActionRunnable ACTION_4 = new ActionRunnable(4);
    public static final ActionRunnable ACTION_5 = new ActionRunnable(5);
    public static final ActionRunnable ACTION_6 = new ActionRunnable(6);
    public static final ActionRunnable ACTION_7 = new ActionRunnable(7);
    public static final ActionRunnable ACTION_8 = new ActionRunnable(8);
    // Every variant dismisses the loading popup
    public final int opcode;

    public ActionRunnable(int i2) {
        this.opcode = i2;
    }

    /**
     * Any opcode outside 0 to 7, such as 8, a negative value or a number passed to the public
     * constructor, takes the default branch, so no opcode leaves the popup open.
     */
    public final void run() {
        switch (this.opcode) {
            case 0:
                LoadingPopup.dismiss();
                return;
            case 1:
                LoadingPopup.dismiss();
                return;
            case 2:
                LoadingPopup.dismiss();
                return;
            case 3:
                boolean z = MainActivity.isResumed;
                LoadingPopup.dismiss();
                return;
            case 4:
                LoadingPopup.dismiss();
                return;
            case 5:
                LoadingPopup.dismiss();
                return;
            case 6:
                LoadingPopup.dismiss();
                return;
            case 7:
                LoadingPopup.dismiss();
                return;
            default:
                LoadingPopup.dismiss();
                return;
        }
    }
}
