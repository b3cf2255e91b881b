package com.renlelio.mshield.hsof.util;

import com.renlelio.mshield.sof.constant.AlgorithmConstants;

/**
 * Turns the algorithm names of the SafeBox interface into the names the MKey layer takes.
 */
public class AlgorithmUtil {

    /** The key algorithm of a signature algorithm: "SM3_SM2" gives "SM2_1", "SHA1_RSA"/"SHA256_RSA" give "RSA". */
    public static String getSignatureAlgorithm(String signAlgorithm) {
        String asyName = AlgorithmConstants.getAsyNameBySignAlgName(signAlgorithm);
        // Only the SM2 name is renamed, to SM2_1. Every other name, such as "RSA", passes through
        // unchanged.
        return AlgorithmConstants.SM2_SymAlg.equals(asyName) ? AlgorithmConstants.SM2_1_SymAlg : asyName;
    }

    /** The cipher of a symmetric algorithm: "SM4_ECB" gives "SM4". */
    public static String getSymmetricAlgorithm(String symmetricAlgorithm) {
        return AlgorithmConstants.getSymmNameBySymmAlgName(symmetricAlgorithm);
    }
}
