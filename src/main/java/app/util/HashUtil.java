/*
 * Computes SHA-1 over a string's bytes in the platform default charset and renders the 20-byte
 * digest as 40 lowercase hex characters.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    private static String toHex(byte[] bytes) {
        String result = "";
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes positive, and single digits get a leading
            // zero. For example, byte -1 gives "ff" and byte 10 gives "0a".
            String temp = Integer.toHexString(b & 0xff);
            if (temp.length() == 1)
                result += "0" + temp;
            else
                result += temp;
        }
        return result;
    }


    public static String sha1(String info) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(info.getBytes());
            digest = messageDigest.digest();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return toHex(digest);
    }
}
