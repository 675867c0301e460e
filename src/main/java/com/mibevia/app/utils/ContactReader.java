/*
 * Reads phone entries from the contacts provider, sorted by display name, and turns each distinct
 * valid number into a ContactInfo with a name, a number and an upper-case sort letter. Numbers are
 * stripped of spaces and filtered with AmountUtils.isPhoneNumber. They lose their first three
 * characters when AmountUtils.hasCountryCode reports a prefix. When several entries share a
 * normalised number, only the first is kept. The method returns null if the provider returns no
 * cursor.
 */
package com.mibevia.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.mibevia.app.beans.bean.ContactInfo;

import java.util.ArrayList;

public class ContactReader {
    /**
     * Column order matters: the getString and getInt calls below read index 1 as the name, 2 as
     * the number, 0 as the contact id and 3 as the photo id.
     */
    private static final String[] PROJECTION = {"contact_id", "display_name", "data1", "photo_id"};
    private static PinyinHelper pinyinHelper = new PinyinHelper();

    public static ArrayList<ContactInfo> readPhoneContacts(Context context) {
        ArrayList<ContactInfo> arrayList = null;
        Cursor query = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, "display_name COLLATE LOCALIZED ASC");
        if (query != null) {
            arrayList = new ArrayList<>();
            ArrayList seenPhones = new ArrayList();
            while (query.moveToNext()) {
                String string = query.getString(2);
                if (string == null) {
                    string = "";
                }
                String phone = string.replaceAll(" ", "");
                if (!TextUtils.isEmpty(phone) && AmountUtils.isPhoneNumber(phone)) {
                    if (AmountUtils.hasCountryCode(phone)) {
                        phone = phone.substring(3);
                    }
                    String displayName = query.getString(1) == null ? null : query.getString(1).trim();
                    query.getInt(0);
                    Long.valueOf(query.getLong(3));
                    // seenPhones holds normalised numbers, so the same number stored with spaces
                    // or a prefix counts only once.
                    if (!seenPhones.contains(phone)) {
                        seenPhones.add(phone);
                        ContactInfo contactInfo = new ContactInfo();
                        if (displayName == null || displayName.isEmpty()) {
                            contactInfo.setName(phone);
                        } else {
                            contactInfo.setName(displayName);
                        }
                        // The first character of the pinyin form of the name becomes the sort
                        // letter, and any character outside A–Z becomes "#". A contact without a
                        // name is named and sorted by its number.
                        String initial = pinyinHelper.toPinyin(contactInfo.name).trim().substring(0, 1).toUpperCase();
                        if (initial.matches("[A-Z]")) {
                            contactInfo.setSortLetters(initial.toUpperCase());
                        } else {
                            contactInfo.setSortLetters("#");
                        }
                        contactInfo.setMobilePhone(phone);
                        arrayList.add(contactInfo);
                    }
                }
            }
            query.close();
        }
        return arrayList;
    }
}
