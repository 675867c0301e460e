/*
 * Encodes text as Base64 of its UTF-8 bytes; null stays null.
 */
package com.app.mobile.base.util;

import org.apache.commons.codec.binary.Base64;

import java.nio.charset.StandardCharsets;

public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String text) {
        return text == null ? null : Base64.encodeBase64String(text.getBytes(StandardCharsets.UTF_8));
    }
}
