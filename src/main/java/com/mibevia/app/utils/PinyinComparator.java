package com.mibevia.app.utils;

import com.mibevia.app.beans.bean.ContactInfo;

import java.util.Comparator;

/** Orders contacts by sort letter: "@" first, "#" last, A–Z between. */
public class PinyinComparator implements Comparator<ContactInfo> {
    @Override
    public int compare(ContactInfo a, ContactInfo b) {
        return Integer.compare(rank(a.getSortLetters()), rank(b.getSortLetters()));
    }

    private static int rank(String letter) {
        if (letter == null || letter.isEmpty() || "#".equals(letter)) {
            return Character.MAX_VALUE;
        }
        return "@".equals(letter) ? -1 : letter.charAt(0);
    }
}
