/*
 * Click listener that closes the AlertDialog handed to its constructor, keeping only that dialog.
 */
package com.solrolio.bringnt.Activity;

import android.view.View;

public class DialogDismissListener2 implements View.OnClickListener {


    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener2(VehicleManagementActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
