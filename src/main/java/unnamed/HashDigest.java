package unnamed;

import org.bc.jcajce.provider.digest.BCMessageDigest;

public class HashDigest extends BCMessageDigest{
	public HashDigest() {
		super(new DigestEngine());
	}
}
