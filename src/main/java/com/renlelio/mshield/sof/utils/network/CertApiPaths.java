package com.renlelio.mshield.sof.utils.network;

import com.renlelio.mshield.sof.constant.ConstantPartOfConfig;

/**
 * The addresses of the SDK server's interfaces, under ConstantPartOfConfig.base_url as it is when
 * the request is built. Every interface lies under applyCertPath: the device key that signs the
 * requests is made on the first of them (securityPolicySyn, from HSOF_Initialize).
 */
public class CertApiPaths {

    /**
     * This must stay declared first, because the initializers below read it in declaration order.
     */
    public String applyCertPath = "/api/";
    /**
     * Each address is joined when the instance is made, so a later change to base_url reaches only
     * new instances.
     */
    public String securityPolicySynUrl = ConstantPartOfConfig.base_url + applyCertPath + "securityPolicySyn";
    public String applyCertUrl = ConstantPartOfConfig.base_url + applyCertPath + "applyCert";
    public String checkCertUrl = ConstantPartOfConfig.base_url + applyCertPath + "checkCert";
    public String deferCertUrl = ConstantPartOfConfig.base_url + applyCertPath + "deferCert";
    public String reissueCertUrl = ConstantPartOfConfig.base_url + applyCertPath + "reissueCert";
    public String updateCertUrl = ConstantPartOfConfig.base_url + applyCertPath + "updateCert";
    public String updateCertStatusUrl = ConstantPartOfConfig.base_url + applyCertPath + "updateCertStatus";
    public String uploadCertUrl = ConstantPartOfConfig.base_url + applyCertPath + "uploadCert";
    public String synchroRecordUrl = ConstantPartOfConfig.base_url + applyCertPath + "synchroRecord";
}
