/*
 * Wraps a digest handle, obtained from SoftDeviceImpl.HSKF_DigestInit in this program, and
 * forwards hashing calls to the SoftMethods layer. Each method passes the handle fixed at
 * construction, so one-shot, update and final calls all address the same native digest. A non-zero
 * status becomes a null return.
 */
package com.renlelio.mshield.hskf.container;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.util.BufferUtils;
import com.renlelio.mshield.hskf.interfaces.HSKF_Digest;
import com.renlelio.mshield.sof.utils.LogUtil;

public class DigestImpl implements HSKF_Digest {

	private Long handle;

	private SoftMethods softMethods;

	public DigestImpl(Long handle) {
		this.handle = handle;
		softMethods = SoftMethods.getInstance();
	}

	@Override
	public byte[] HSKF_Digest(byte[] bytes) {
		Integer size = new Integer(2048);
		byte[] pbHashData = new byte[size];
		int result = softMethods.SKFDigest(handle, bytes, bytes.length,
				pbHashData, size);
		if (result != 0) {
			LogUtil.logError("HSKF_Digest", "SKFDigest  " + result);
			LogUtil.logError("DebugTrace", "SKFDigest  " + result);
			return null;
		}
		return BufferUtils.copyOf(pbHashData, size);
	}

	@Override
	public byte[] HSKF_DigestFinal() {
		// Only the first 32 bytes of the 500-byte buffer are returned; a failure returns null
		// without logging.
		int size = 500;
		byte[] pHashData = new byte[size];
		int result = softMethods.SKFDigestFinal(handle, pHashData, size);
		if (result != 0) {
			return null;
		}
		return BufferUtils.copyOf(pHashData, 32);

	}

	@Override
	public HskfResult HSKF_DigestUpdate(byte[] bytes) {
		// Feed the data in blocks of at most 2048 bytes
		int count = (bytes.length) / 2048;
		// Round up for a partial block: 5000 bytes give 5000 / 2048 = 2 full blocks plus 904 left
		// over, so count becomes 3.
		if ((bytes.length) % 2048 != 0) {
			count++;
		}
		byte[] dst = bytes;
		int start = 0;
		for (int i = 0; i < count; i++) {
			if (dst.length < 2048) {
				dst = BufferUtils.copyOf(dst, dst.length);
			} else {
				dst = BufferUtils.copyOf(dst, 2048);
			}
			int result = softMethods.SKFDigestUpdate(handle, dst, dst.length);
			if (result != 0) {
				LogUtil.logError("HSKF_Digest", "HSKF_DigestUpdate  " + result);
				LogUtil.logError("DebugTrace", "HSKF_DigestUpdate  " + result);
				return null;
			}
			start += 2048;
			if (bytes.length - start > 0) {
				dst = BufferUtils.copyOfRange(bytes, start, bytes.length
						- start);
			}
		}
		HskfResult hskfResult = new HskfResult();
		hskfResult.setResultCode(0);
		return hskfResult;
	}

	@Override
	public HskfResult SKF_CloseDigest() {
		return null;
	}
}
