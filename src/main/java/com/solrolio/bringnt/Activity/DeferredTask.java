/*
 * Fixed set of Runnable instances, each tagged with an index that run() switches on. Indices 0
 * through 8 each call LoadingPopup.dismiss() and return, while index 9 or any other value falls to
 * the default branch and does nothing.
 */
package com.solrolio.bringnt.Activity;

import app.utils.LoadingPopup;

/**
 * Shared runnables selected by index; all but the last dismiss the loading popup.
 */
public final class DeferredTask implements Runnable {

    /**
     * Each constant is a shared instance whose index matches its suffix, so TASK_3 holds 3; TASK_9
     * lands in the default branch.
     */
    public static final DeferredTask TASK_0 = new DeferredTask(0);
    public static final DeferredTask TASK_1 = new DeferredTask(1);
    public static final DeferredTask TASK_2 = new DeferredTask(2);
    public static final DeferredTask TASK_3 = new DeferredTask(3);
    public static final DeferredTask TASK_4 = new DeferredTask(4);
    public static final DeferredTask TASK_5 = new DeferredTask(5);
    public static final DeferredTask TASK_6 = new DeferredTask(6);
    public static final DeferredTask TASK_7 = new DeferredTask(7);
    public static final DeferredTask TASK_8 = new DeferredTask(8);
    public static final DeferredTask TASK_9 = new DeferredTask(9);

    /**
     * Picks the branch in run(); it is fixed at construction, so a given instance does the same
     * thing on every run.
     */
    public final int index;

    /**
     * Any int is accepted; values outside 0 to 8, including negatives, reach the default branch.
     */
    public DeferredTask(int index) { this.index = index; }

    @Override
    public final void run() {
        switch (this.index) {
            case 0 : {
                LoadingPopup.dismiss();
                return;
            }
            case 1 : {
                LoadingPopup.dismiss();
                return;
            }
            case 2 : {
                LoadingPopup.dismiss();
                return;
            }
            case 3 : {
                LoadingPopup.dismiss();
                return;
            }
            case 4 : {
                LoadingPopup.dismiss();
                return;
            }
            case 5 : {
                LoadingPopup.dismiss();
                return;
            }
            case 6 : {
                LoadingPopup.dismiss();
                return;
            }
            case 7 : {
                LoadingPopup.dismiss();
                return;
            }
            case 8 : {
                LoadingPopup.dismiss();
                return;
            }
            // Reached by TASK_9 and any other unmatched index, so running such a task has no
            // effect.
            default: {
                return;
            }
        }
    }
}
