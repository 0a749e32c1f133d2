/*
 * A Runnable whose run always ends by dismissing the shared LoadingPopup. The seven static
 * instances hold indexes 0 to 6. An index outside that range takes the default branch, which also
 * just dismisses.
 */
package com.solrolio.bringnt.Activity;

import app.utils.LoadingPopup;

public final class IndexedDispatchRunnable implements Runnable {
    public final int taskIndex;
    public static final IndexedDispatchRunnable task0 = new com.solrolio.bringnt.Activity.IndexedDispatchRunnable(0);
    public static final IndexedDispatchRunnable task1 = new com.solrolio.bringnt.Activity.IndexedDispatchRunnable(1);
    public static final IndexedDispatchRunnable task2 = new com.solrolio.bringnt.Activity.IndexedDispatchRunnable(2);
    public static final IndexedDispatchRunnable task3 = new com.solrolio.bringnt.Activity.IndexedDispatchRunnable(3);
    public static final IndexedDispatchRunnable task4 = new com.solrolio.bringnt.Activity.IndexedDispatchRunnable(4);
    public static final IndexedDispatchRunnable task5 = new com.solrolio.bringnt.Activity.IndexedDispatchRunnable(5);
    public static final IndexedDispatchRunnable task6 = new com.solrolio.bringnt.Activity.IndexedDispatchRunnable(6);

    public IndexedDispatchRunnable(int n) {
        this.taskIndex = n;
    }

    @Override
    public final void run() {
        // Index 0 has an empty case and falls out of the switch to the statements after it.
        // Indexes 2 and 3 first read MainActivity.isResumed into a local before dismissing.
        switch (this.taskIndex) {
            default: {
                LoadingPopup.dismiss();
                return;
            }
            case 6: {
                LoadingPopup.dismiss();
                return;
            }
            case 5: {
                LoadingPopup.dismiss();
                return;
            }
            case 4: {
                LoadingPopup.dismiss();
                return;
            }
            case 3: {
                boolean resumed = MainActivity.isResumed;
                LoadingPopup.dismiss();
                return;
            }
            case 2: {
                boolean resumed = MainActivity.isResumed;
                LoadingPopup.dismiss();
                return;
            }
            case 1: {
                LoadingPopup.dismiss();
                return;
            }
            case 0: 
        }
        // Only index 0 reaches here; it reads AutoDoorActivity.Constants.DEFAULT_VALUE before the
        // dismiss.
        int n = AutoDoorActivity.Constants.DEFAULT_VALUE;
        LoadingPopup.dismiss();
    }
}
