/*
 * Closes an AlertDialog when run. Kind 1 closes it only while its window exists and is active;
 * every other kind closes it unconditionally.
 */
package com.solrolio.bringnt.Activity;

import androidx.appcompat.app.AlertDialog;

public final class DismissTask implements Runnable {
    public final int kind;
    public final AlertDialog dialog;

    @Override
    public final void run() {
        // Kinds 0, 2, 3, 4 and any unlisted value all behave the same way.
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                // Only dismiss while the dialog's window is still active
                AlertDialog d = this.dialog;
                boolean isResumed = MainActivity.isResumed;
                if (d.getWindow() != null && d.getWindow().isActive()) {
                    d.dismiss();
                }
                return;
            case 2:
                this.dialog.dismiss();
                return;
            case 3:
                this.dialog.dismiss();
                return;
            case 4:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }

    public DismissTask(AlertDialog alertDialog, int i) {
        this.kind = i;
        this.dialog = alertDialog;
    }
}
