package com.solrolio.bringnt.Activity;

import android.view.View;

public final class DialogHelper2 {

    /**
     * Clicking view runs DialogDismissClickListener with this dialog and index.
     */
    public static void bindDialogClick(androidx.appcompat.app.AlertDialog dialog, int index, View view) {
        view.setOnClickListener(new DialogDismissClickListener(dialog, index));
    }
}
