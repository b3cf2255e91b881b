/*
 * Common contract for fixed-layout records that decode from and encode to byte arrays, with decode
 * returning a status code.
 */
package cn.telrorix.jce.skf;

public interface MySKFObject {
	public int decode(byte[] stream);
	public byte[] encode();
}
