/*
 * Stand-in for the seal engine's Base64 helper (srvSeal.Base64, shipped with the native engine that
 * no registry serves): hands the work on to the platform's android.util.Base64.
 */
package srvSeal;

public class Base64 {

    public static byte[] decode(String value) {
        return android.util.Base64.decode(value, android.util.Base64.DEFAULT);
    }

    public static String encodeToString(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] encodeToByte(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
