package cn.telrorix.jce.cm;

/**
 * CM 回调接口。
 * 
 * @see CM
 *
 */
public interface PkiCMListener {
	
	/**
	 * Must return a signature over msg[offset, offset+length).
	 */
	public byte[] doSign(byte[] msg, int offset, int length);
	/**
	 * Returns encoded certificate bytes, which CM parses as X.509.
	 */
	public byte[] getCert(boolean sig);
	
}
