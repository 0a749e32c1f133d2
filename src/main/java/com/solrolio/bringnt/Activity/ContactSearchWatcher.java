/*
 * Filters the contact list shown by the activity's adapter as the user types into the search
 * field. Only onTextChanged does any work: it walks activity.contacts and rebuilds the adapter's
 * list from the matches. activity.contacts is only read and is never changed here.
 */
package com.solrolio.bringnt.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import app.contact.ContactItem;
import app.ui.ContactListAdapter;

import java.util.ArrayList;

public class ContactSearchWatcher implements TextWatcher {

    public final ContactListActivity activity;

    public ContactSearchWatcher(ContactListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing - required implementation
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();

        // An empty query hands the whole contact list back to the adapter instead of filtering, so
        // clearing the field restores every entry.
        if (query.equals("")) {
            activity.adapter.updateContacts(activity.contacts);
            return;
        }

        ArrayList<ContactItem> filteredContacts = new ArrayList<>();

        for (int i = 0; i < activity.contacts.size(); i++) {
            String name = activity.contacts.get(i).getContactName();
            String contactNumber = activity.contacts.get(i).getContactOnlyNumber();
            // The name test ignores case, but the number test uses the raw query. For example,
            // "lee" matches "Kim Lee", and "0101" matches a number only as an exact substring.
            String queryUpper = query.toUpperCase();

            if (name.toUpperCase().contains(queryUpper) || contactNumber.contains(query)) {
                filteredContacts.add(activity.contacts.get(i));
            }
        }

        ContactListAdapter adapter = activity.adapter;
        // The adapter's own list is cleared and refilled in place, and then notifyDataSetChanged
        // redraws the view.
        adapter.contacts.clear();
        adapter.contacts.addAll(filteredContacts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Do nothing - required implementation
    }
}
