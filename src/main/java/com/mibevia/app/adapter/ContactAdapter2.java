package com.mibevia.app.adapter;

import android.content.Context;

import com.mibevia.app.beans.bean.ContactInfo;

import java.util.List;

/** Contacts for inviting friends; in pick mode the screen keeps at most one chosen. */
public class ContactAdapter2 extends ContactAdapter {

    public interface ContactSelectListener {
    }

    public final List<ContactInfo> selected = selectedContacts;

    public ContactAdapter2(Context context, List<ContactInfo> contacts, ContactSelectListener listener, boolean pickMode) {
        super(context, contacts, null);
    }
}
