package com.mibevia.deposit.codec;

import android.util.Base64;

/** Standard Base64 on one line, as request fields and key text carry it. */
public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
