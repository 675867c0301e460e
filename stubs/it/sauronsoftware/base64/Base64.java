// Stand-in for sauronsoftware's Base64 (it.sauronsoftware.base64): the called static members, handed on to android.util.Base64 with UTF-8 text.
package it.sauronsoftware.base64;

import java.nio.charset.Charset;

public class Base64 {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Base64() {
    }

    public static String decode(String encoded) {
        return new String(android.util.Base64.decode(encoded.getBytes(UTF_8), android.util.Base64.DEFAULT), UTF_8);
    }
}
