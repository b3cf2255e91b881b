package com.renlelio.mshield.hskf.result;

/**
 * The result of an ECC key agreement step.
 */
public class AgreementDataResult extends HskfResult {
}
