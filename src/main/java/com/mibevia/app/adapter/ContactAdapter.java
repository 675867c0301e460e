/*
 * Adapter for contact rows with a letter header, name, phone and a tick for those in
 * selectedContacts. letterOf takes the first sort letter in upper case, or "#" when there is none.
 * A row shows its letter only when it differs from the previous row's. getPositionForSection finds
 * the first row with a given letter.
 */
package com.mibevia.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.mibevia.R;
import com.mibevia.app.beans.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;

/** Phone contacts sorted by letter; a letter heads the first row of its group, chosen rows are ticked. */
public class ContactAdapter extends SimpleListAdapter<ContactInfo> {

    public interface ContactSelectListener {
        void onContactsChanged();
    }

    /**
     * Ticks are read from this list on every bind. Membership uses contains, so ContactInfo's
     * equals decides it.
     */
    public List<ContactInfo> selectedContacts = new ArrayList<>();

    public ContactAdapter(Context context, List<ContactInfo> contacts, ContactSelectListener listener) {
        super(contacts, R.layout.item_contact);
    }

    @Override
    protected void bind(View view, ContactInfo contact, int position) {
        String letter = letterOf(position);
        text(view, R.id.tv_catalog, position == 0 || !letter.equals(letterOf(position - 1)) ? letter : null);
        text(view, R.id.tv_name, contact.name);
        text(view, R.id.tv_phone, contact.mobilePhone);
        ((CheckBox) view.findViewById(R.id.cb_select)).setChecked(selectedContacts.contains(contact));
    }

    private String letterOf(int position) {
        String letters = items.get(position).getSortLetters();
        return letters == null || letters.isEmpty() ? "#" : letters.substring(0, 1).toUpperCase();
    }

    /** The first row whose letter is the given character, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Compares the letter's char with the int section, so callers pass a character code
            // such as 'A'.
            if (letterOf(i).charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
