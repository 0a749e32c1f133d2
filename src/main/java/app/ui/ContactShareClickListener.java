/*
 * When a contact row is tapped, builds and shows a popup asking whether to share with that
 * contact. It takes the contact from the adapter by the holder's current position and reaches the
 * hosting ContactListActivity through the adapter's listener. The inflated popup is stored in the
 * activity's popupView field. "Yes" is wired to DialogButtonClickListener with the contact, and
 * "No" is wired through DialogHelper.bindDialogClick.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solrolio.bringnt.Activity.ContactListActivity;
import com.solrolio.bringnt.Activity.DialogButtonClickListener;
import com.solrolio.bringnt.Activity.DialogHelper;
import com.solrolio.bringnt.Activity.DispatchingCallback;
import com.solrolio.bringnt.R;

import app.contact.ContactItem;

public class ContactShareClickListener implements View.OnClickListener {

    public final ContactListAdapter adapter;
    public final ContactListAdapter.ContactViewHolder holder;

    public ContactShareClickListener(ContactListAdapter adapter, ContactListAdapter.ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ContactListAdapter.ContactListListener listener = adapter.listener;
        // The position is read at click time, so rows inserted or removed since the bind do not
        // select the wrong contact.
        ContactItem contact = adapter.contacts.get(holder.getAdapterPosition());
        // The listener must be a DispatchingCallback whose target is a ContactListActivity, or a
        // cast throws.
        ContactListActivity activity = (ContactListActivity) ((DispatchingCallback) listener).target;

        // Inflated with no parent, because the dialog supplies its own container.
        activity.popupView = ((LayoutInflater) activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_contact, null);
        // The share_question string is formatted with the contact's name as its argument.
        String string = activity.getString(R.string.share_question, contact.getContactName());
        ((TextView) activity.popupView.findViewById(R.id.textView2)).setText(string);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.popupView);
        AlertDialog dialog = builder.create();
        dialog.setContentView(activity.popupView);
        DialogHelper.showColoredDialog(0, dialog.getWindow(), dialog);
        // The Yes handler receives the activity, the dialog and the chosen contact.
        activity.popupView.findViewById(R.id.buttonYes).setOnClickListener(new DialogButtonClickListener(activity, dialog, contact));
        DialogHelper.bindDialogClick(dialog, 1, activity.popupView.findViewById(R.id.buttonNo));
    }
}
