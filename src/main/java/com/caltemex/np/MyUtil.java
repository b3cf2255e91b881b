package com.caltemex.np;

/**
 * The 4-byte lengths of MyThreadCmd's packets, low byte first both ways.
 */
public class MyUtil {

	public static byte[] intToByte(int n) {
		// 300 becomes {0x2C, 0x01, 0, 0}; bytesToInt turns it back into 300.
		return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
	}

	public static int bytesToInt(byte[] b) {
		// b needs at least 4 bytes; only the first 4 are read.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}
}
