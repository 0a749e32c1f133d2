/*
 * Handles a tap on a digital key row. It looks up the key at the holder's current position and
 * reaches the RegisterKeyActivity through the adapter's listener. A key that has a pairing code
 * but is not yet paired gets a confirmation popup first; any other key goes straight to
 * activity.registerKey.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solrolio.bringnt.Activity.DialogButtonClickListener;
import com.solrolio.bringnt.Activity.DialogHelper;
import com.solrolio.bringnt.Activity.RegisterKeyActivity;
import com.solrolio.bringnt.Activity.RegisterKeyObserver;
import com.solrolio.bringnt.R;

import app.ble.DeviceConnection;

public class RegisterKeyClickListener implements View.OnClickListener {

    public final DigitalKeyAdapter adapter;
    public final DigitalKeyAdapter.KeyViewHolder holder;

    public RegisterKeyClickListener(DigitalKeyAdapter adapter, DigitalKeyAdapter.KeyViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        DigitalKeyAdapter.KeyActionListener listener = adapter.listener;
        DeviceConnection key = adapter.keys.get(holder.getAdapterPosition());
        // The cast throws if the adapter was given a KeyActionListener that is not a
        // RegisterKeyObserver.
        RegisterKeyActivity activity = ((RegisterKeyObserver) listener).activity;

        // A key that still has to be paired asks for confirmation first
        if (key.getPairingCode() != null && !key.isPaired()) {
            // Besides filling the popup, this rewrites text_connect_description in the activity's
            // own layout. Each message replaces the literal "%s" with the device name instead of
            // using format arguments.
            View popupView = ((LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popup_layout_register_pairing, null);
            ((TextView) activity.findViewById(R.id.text_connect_description))
                    .setText(activity.getString(R.string.do_register_this_bring_digital_key_with_pairing)
                    .replace("%s", key.getDeviceName()));
            ((TextView) popupView.findViewById(R.id.textView2))
                    .setText(activity.getString(R.string.do_register_this_bring_digital_key_popup).replace("%s", key.getDeviceName()));
            ((TextView) popupView.findViewById(R.id.textView3)).setText(key.device.getName());
            ((TextView) popupView.findViewById(R.id.textView4)).setText(key.device.getAddress());
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(popupView);
            AlertDialog dialog = builder.create();
            // Colour 0 is fully transparent, so only the popup layout's own background is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // The buttons can be wired after show because their clicks arrive only later, on the
            // main thread.
            dialog.show();
            // "Yes" hands the key to DialogButtonClickListener; "No" is bound through
            // DialogHelper.
            popupView.findViewById(R.id.buttonYes).setOnClickListener(new DialogButtonClickListener(activity, dialog, key));
            DialogHelper.bindDialogClick(dialog, 12, popupView.findViewById(R.id.buttonNo));
        } else {
            // Keys with no pairing code, or ones already paired, register without a prompt.
            activity.registerKey(key);
        }
    }
}
