package com.renlelio.mshield.sof.pkcs7;

/**
 * PKCS#7 envelopes and signed-data info, with the PIN as an argument.
 */
public interface PKCS7WithPin {
    /**
     * Only this method takes the PIN; making an envelope and reading signed-data info need none.
     */
    String disEnvData(String pinCode, String p7Data);
    String envData(String certHex, String symName, byte[] p7Data);
    String getP7SignDataInfo(String p7Data, int signData, int p7Type);
}
