/*
 * Converts between unsigned big-endian byte arrays and non-negative BigInteger values.
 */
package cn.telrorix.jce.skf;

import java.math.BigInteger;
import java.util.Arrays;

public class BI {
	public static BigInteger b2i(byte[] arr) {
		return new BigInteger(1, arr);
	}

	public static void i2b(BigInteger n, byte[] arr, int bitLen) {
		Arrays.fill(arr, (byte) 0);
		byte[] barr = n.toByteArray();

		int barrVoff = (barr[0] == 0) ? 1 : 0;
		int barrLen = (n.bitLength() + 7) / 8;
		// Right-aligns the magnitude and skips a leading sign byte from toByteArray: 0x1234 with
		// bitLen 32 lands in arr[2..3], and arr must hold bitLen/8 bytes.
		System.arraycopy(barr, barrVoff, arr, bitLen / 8 - barrLen, barrLen);
	}
}
