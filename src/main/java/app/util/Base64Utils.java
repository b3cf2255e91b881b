/*
 * Wraps android.util.Base64 with NO_WRAP, so encoded output has no line breaks. The encoders
 * return null for a null array instead of throwing.
 */
package app.util;

import android.util.Base64;

public class Base64Utils {

    /**
     * Base64编码，用于处理2进制数据
     */
    public static String encode(byte[] base64) {
        return base64 != null ? Base64.encodeToString(base64, Base64.NO_WRAP) : null;
    }

    /**
     * Base64编码，用于处理2进制数据
     */
    public static String encodeLength(byte[] base64, int length) {
        // Encodes bytes from index 0 up to length. For example, length 3 on a 5-byte array encodes
        // only the first three bytes, giving four characters.
        return base64 != null ? Base64.encodeToString(base64, 0, length, Base64.NO_WRAP) : null;
    }

    /**
     * Base64编码，用于处理2进制数据
     */
    public static String encodeRange(byte[] base64, int offset, int length) {
        return base64 != null ? Base64.encodeToString(base64, offset, length, Base64.NO_WRAP) : null;
    }

    /**
     * Base64解码
     */
    public static byte[] decode(String base64) throws Exception {
        return Base64.decode(base64, Base64.NO_WRAP);
    }

}
