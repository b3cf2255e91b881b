/*
 * Signature parts r and s; with no accessors, only reflection or JNI reaches them.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCSigValueVo {

	private byte[] r;

	private byte[] s;
}
