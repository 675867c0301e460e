/*
 * Decodes Base64 text to bytes, returning an empty array for null.
 */
package com.app.mobile.base.util;

import org.apache.commons.codec.binary.Base64;

public final class CodecUtils {

    private CodecUtils() {
    }

    public static byte[] decode(String text) {
        return text == null ? new byte[0] : Base64.decodeBase64(text);
    }
}
