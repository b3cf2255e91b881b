/*
 * Exposes DigestEngine through Bouncy Castle's MessageDigest wrapper so that JCA-style callers can
 * hash with it.
 */
package unnamed;

import org.bouncycastle.jcajce.provider.digest.BCMessageDigest;

public class HashDigest extends BCMessageDigest{
	public HashDigest() {
		super(new DigestEngine());
	}
}
