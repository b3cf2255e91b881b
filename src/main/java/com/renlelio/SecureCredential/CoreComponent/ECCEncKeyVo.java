/*
 * Groups an exported encrypted ECC key pair: version, key bit length, symmetric algorithm id,
 * public key, ECC cipher blob and encrypted private key bytes. It is the type that
 * ASN1Methods.SKFExportECCEncryptKeyPair takes.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class ECCEncKeyVo {
	/*结构版本号*/
    private int Version;
 	/*保存进SKF设备中的密钥对密钥长度*/
    private int ulBits;
    /*保护密钥对的对称密钥算法标识。*/
    private int ulSymmAlgID;

    private ECCPubKeyVo PubKey;
    
    private ECCEncValueVo ECCCipherBlob;
    
    private byte[] cbEncryptedPriKey;

	public byte[] getCbEncryptedPriKey() {
		return cbEncryptedPriKey;
	}

	public ECCEncValueVo getECCCipherBlob() {
		return ECCCipherBlob;
	}

	public ECCPubKeyVo getPubKey() {
		return PubKey;
	}

	public int getUlBits() {
		return ulBits;
	}

	public int getUlSymmAlgID() {
		return ulSymmAlgID;
	}

	public int getVersion() {
		return Version;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getCbEncryptedPriKey.
	 */
	public void setCbEncryptedPriKey(byte[] cbEncryptedPriKey) {
		this.cbEncryptedPriKey = cbEncryptedPriKey;
	}

	public void setECCCipherBlob(ECCEncValueVo ECCCipherBlob) {
		this.ECCCipherBlob = ECCCipherBlob;
	}

	public void setPubKey(ECCPubKeyVo pubKey) {
		PubKey = pubKey;
	}

	public void setUlBits(int ulBits) {
		this.ulBits = ulBits;
	}

	public void setUlSymmAlgID(int ulSymmAlgID) {
		this.ulSymmAlgID = ulSymmAlgID;
	}

	public void setVersion(int version) {
		Version = version;
	}
	
}
