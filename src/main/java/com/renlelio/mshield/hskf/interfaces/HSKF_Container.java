/*
 * The operations on one opened container: generating or importing RSA and ECC key pairs, importing
 * and exporting certificates and public keys, and building certificate requests. It also covers
 * signing and private-key operations, and exporting, importing or agreeing session keys. Some
 * calls return raw byte arrays; others return HskfResult subclasses whose result code carries the
 * status.
 */
package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.result.AgreementDataResult;
import com.renlelio.mshield.hskf.result.AgreementKeyResult;
import com.renlelio.mshield.hskf.result.ContainerTypeResult;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.result.HskfSessionKeyData;
import com.renlelio.mshield.hskf.result.KeyWithEccResult;

/**
 * A key container: its key pairs, certificates and private-key operations.
 */
public interface HSKF_Container {
    HskfResult HSKF_CloseContainer();
    byte[] HSKF_CreateP10PublicKeyPkg(String sUserName, int iAlg, byte[] pbInObj, String sBasePath);
    byte[] HSKF_DecryptBySM2SignPriKey(byte[] pbData);
    HskfSessionKeyData HSKF_ECCExportSessionKey(int ulAlgId, byte[] pbPubKey, int pbData);
    byte[] HSKF_ECCPriKeyOperation(byte[] pbData);
    byte[] HSKF_ECCSignData(byte[] pbData);
    /**
     * bSignFlag chooses between the signing and the encryption certificate or key, here and in the
     * public-key export and certificate import.
     */
    byte[] HSKF_ExportCertificate(boolean bSignFlag);
    byte[] HSKF_ExportPublicKey(boolean bSignFlag);
    byte[] HSKF_GenECCKeyPair(int usAlgId);
    byte[] HSKF_GenRSAKeyPair(int usRSAModulusLen);
    /**
     * This agreement call takes the sponsor's ID, public key and temporary public key. It returns
     * AgreementKeyResult, while HSKF_GenerateAgreementDataWithECC needs only an algorithm id and a
     * temporary key.
     */
    AgreementKeyResult HSKF_GenerateAgreementDataAndKeyWithECC(int ulAlgId, byte[] pbSponsorID, byte[] pbSponsorPublicKey, byte[] pbSponsorTmpPublicKey, byte[] pbTmpPublicKey);
    AgreementDataResult HSKF_GenerateAgreementDataWithECC(int ulAlgId, byte[] pbTmpPublicKey);
    byte[] HSKF_GenerateCSR(int ciphersuite, int type, String subject, String usercode);
    KeyWithEccResult HSKF_GenerateKeyWithECC(byte[] pbResponseID, byte[] pbSponsorPublicKey, byte[] pbSponsorTmpPublicKey, byte[] pbTmpPublicKey);
    ContainerTypeResult HSKF_GetContianerType();
    HskfResult HSKF_ImportCertificate(boolean bSignFlag, byte[] pbCert);
    HskfResult HSKF_ImportECCKeyPair(byte[] pbCert, byte[] pbContainer);
    int HSKF_ImportECCKeyPairDetach4(String sPrivateKeyStr);
    HskfResult HSKF_ImportGCRSAKeyPair(int ulBitsLen, byte[] pCertBase64, String sEncryptCertBase64, String sSignCertBase64);
    HskfResult HSKF_ImportRSAKeyPair(int ulRSABitsLen, byte[] pbCert);
    /**
     * Returns the unwrapped key as an HSKF_AgreeKey handle, which then serves the symmetric cipher
     * calls.
     */
    HSKF_AgreeKey HSKF_ImportSessionKey(int ulAlgID, byte[] pbWrapedData);
    /**
     * HskfSessionKeyData returns both the key's handle and the key encrypted to pubkey.
     */
    HskfSessionKeyData HSKF_RSAExportSessionKey(int ulAlgId, byte[] pubkey);
    byte[] HSKF_RSAPriKeyOperation(byte[] pbData, boolean bkeyOperation);
    byte[] HSKF_RSASignData(byte[] pbData);
    int HSKF_SaveEncKeyfromYuwengVPN(byte[] pbCA, byte[] pbEncData);
    byte[] HSKF_sm2EncodeCipher(byte[] pubKey);
}
