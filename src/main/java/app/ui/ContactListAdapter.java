/*
 * Shows contacts as rows, each with an initial, a name and a phone number. The adapter owns its
 * list: updateContacts copies new entries in and calls notifyDataSetChanged so that every row is
 * rebound. Each row's click goes to ContactShareClickListener, which reads this adapter's listener
 * and contacts fields to find the tapped contact.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrolio.bringnt.R;

import java.util.ArrayList;
import java.util.List;

import app.contact.ContactItem;

public class ContactListAdapter extends RecyclerView.Adapter {

    public ContactListListener listener;
    /**
     * Filled only by copying in updateContacts, so later changes to the caller's list are not seen
     * here.
     */
    public List<ContactItem> contacts = new ArrayList();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adpter_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        // The current adapter position is read from the holder instead of using the position
        // argument.
        ContactItem contactItem = contacts.get(viewHolder.getAdapterPosition());

        // First letter of the name as avatar text
        if (contactItem.getContactName().length() > 0)
            viewHolder.topText.setText(contactItem.getContactName().substring(0, 1));
        else
            viewHolder.topText.setText("");

        viewHolder.nameText.setText(contactItem.getContactName());
        viewHolder.phoneText.setText(contactItem.getContactNumber());

        // The listener is given the holder, not the contact, so the contact is looked up by its
        // position at click time.
        viewHolder.itemView.setOnClickListener(new ContactShareClickListener(this, viewHolder));
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Replaces all entries; an empty list leaves the view empty after the full rebind.
     */
    public void updateContacts(List<ContactItem> contactList) {
        contacts.clear();
        contacts.addAll(contactList);
        notifyDataSetChanged();
    }

    /**
     * The listener is stored for ContactShareClickListener, which casts it to DispatchingCallback
     * to reach the activity.
     */
    public ContactListAdapter(Context context, ContactListListener listener) {
        this.listener = listener;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        public TextView topText, nameText, phoneText;

        public ContactViewHolder(View view) {
            super(view);
            topText = view.findViewById(R.id.topTextView);
            nameText = view.findViewById(R.id.nameTextView);
            phoneText = view.findViewById(R.id.phoneTextView);
        }
    }

    /**
     * Declares no methods; the click path reaches the activity by casting the instance.
     */
    public interface ContactListListener {
    }
}
