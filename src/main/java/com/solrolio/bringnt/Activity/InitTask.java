/*
 * Fixed set of Runnable instances keyed by an index, whose run() chooses its action with a switch
 * on that index. Indices 0 to 8 each call LoadingPopup.dismiss() and return; 9 and every other
 * value take the default branch and do nothing.
 */
package com.solrolio.bringnt.Activity;

import app.utils.LoadingPopup;

/**
 * Shared runnables selected by index; all but the last dismiss the loading popup.
 */
public final class InitTask implements Runnable {

    /**
     * Shared instances, TASK_n holding index n; the same object can be posted several times since
     * run() only reads its final index.
     */
    public static final InitTask TASK_0 = new InitTask(0);
    public static final InitTask TASK_1 = new InitTask(1);
    public static final InitTask TASK_2 = new InitTask(2);
    public static final InitTask TASK_3 = new InitTask(3);
    public static final InitTask TASK_4 = new InitTask(4);
    public static final InitTask TASK_5 = new InitTask(5);
    public static final InitTask TASK_6 = new InitTask(6);
    public static final InitTask TASK_7 = new InitTask(7);
    public static final InitTask TASK_8 = new InitTask(8);
    public static final InitTask TASK_9 = new InitTask(9);

    /**
     * Final, set once by the constructor and read by the switch on every run() call.
     */
    public final int index;

    /**
     * No range check: an index above 8 or below 0 builds a task that does nothing when run.
     */
    public InitTask(int index) { this.index = index; }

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
            default: {
                // TASK_9 returns here without dismissing anything.
                return;
            }
        }
    }
}
