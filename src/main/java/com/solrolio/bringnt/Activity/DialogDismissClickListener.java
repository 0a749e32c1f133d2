/*
 * Closes the AlertDialog it was built with when the view is tapped, whatever kind it was given.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    /**
     * Kept so callers can tag each button, but every case below, including default, does the same
     * thing, so any int value behaves alike.
     */
    public final int kind;
    /**
     * Held by reference, so a listener closes exactly the dialog instance passed to its
     * constructor and no other.
     */
    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Cases 0 through 16 and the default branch each call dismiss() and then break. No case
        // falls through, so changing one kind touches only its own case.
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            case 7:
                dialog.dismiss();
                break;
            case 8:
                dialog.dismiss();
                break;
            case 9:
                dialog.dismiss();
                break;
            case 10:
                dialog.dismiss();
                break;
            case 11:
                dialog.dismiss();
                break;
            case 12:
                dialog.dismiss();
                break;
            case 13:
                dialog.dismiss();
                break;
            case 14:
                dialog.dismiss();
                break;
            case 15:
                dialog.dismiss();
                break;
            case 16:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
