package com.renlelio.mshield.hskf.util;

import java.util.Arrays;

/**
 * Buffer helpers for the device layer, and the last results it notes down.
 */
public class BufferUtils {

    /** The result of the last SKFOpenApplication. */
    public static int lastResult;

    /** The last security-policy operation sent to the server. */
    public static String securityPolicyOperation;

    /** The first length bytes of buffer (the part the native call filled). */
    public static byte[] copyOf(byte[] buffer, int length) {
        // A length past the buffer pads with zero bytes; a negative length throws.
        return Arrays.copyOf(buffer, length);
    }

    /** count bytes of buffer from start. */
    public static byte[] copyOfRange(byte[] buffer, int start, int count) {
        // A start past the buffer throws, a negative count throws, and an end past the buffer pads
        // with zeros.
        return Arrays.copyOfRange(buffer, start, start + count);
    }
}
