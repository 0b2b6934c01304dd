/*
 * Uses Android's Base64 with NO_WRAP, so even long input gives a single line with no trailing
 * newline.
 */
package api.key;

import android.util.Base64;

/**
 * <h1>Base64Encoder</h1>
 * Standard Base64 text of the signature bytes, without line breaks.
 *
 */

public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

}
