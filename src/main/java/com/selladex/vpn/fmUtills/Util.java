package com.selladex.vpn.fmUtills;

/**
 * Byte helpers of the VPN packets: the lengths and codes on the wire are 4-byte ints, low byte
 * first, and a virtual IP goes out as its 4 address bytes.
 */
public class Util {

    public static int bytesToInt(byte[] src, int offset) {
        // Reads src[offset] to src[offset + 3], low byte first. {1, 0, 0, 0} gives 1, and {0, 1,
        // 0, 0} gives 256.
        return (src[offset] & 0xff)
                | (src[offset + 1] & 0xff) << 8
                | (src[offset + 2] & 0xff) << 16
                | (src[offset + 3] & 0xff) << 24;
    }

    public static byte[] tolh(int n) {
        // The inverse of bytesToInt: 256 gives {0, 1, 0, 0}.
        return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
    }

    public static byte[] strToByte(String ip) {
        String[] parts = ip.split("\\.");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i]);
        }
        return bytes;
    }
}
