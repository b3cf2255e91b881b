/*
 * The device-level calls: connecting and authenticating, managing applications by name, random
 * data, device info and state, and ECC and RSA operations on key bytes passed in rather than held
 * in a container. Work with state is handed to returned handles. Opening or creating an
 * application gives an HSKF_Appliction, HSKF_DigestInit gives an HSKF_Digest, and HSKF_SetSymmKey
 * gives an HSKF_AgreeKey.
 */
package com.renlelio.mshield.hskf.interfaces;

import android.content.Context;
import com.renlelio.SecureCredential.CoreComponent.DevInfoVo;
import com.renlelio.mshield.hskf.result.DeviceStateResult;
import com.renlelio.mshield.hskf.result.HskfResult;
import java.util.List;

/**
 * The soft cryptographic device: applications, digests, symmetric keys and the external-key operations.
 */
public interface HSKF_Device {
    HskfResult HSKF_ChangeDevAuthKey(byte[] bytes);
    HskfResult HSKF_ConnectDev(String s);
    HSKF_Appliction HSKF_CreateApplication(String s, String s1, Integer integer, String s2, Integer integer1, Integer integer2);
    HskfResult HSKF_DeleteApplication(String s);
    HskfResult HSKF_DevAuth(byte[] bytes);
    /**
     * The returned HSKF_Digest is fed through its Update and Final calls and closed with
     * SKF_CloseDigest.
     */
    HSKF_Digest HSKF_DigestInit(int pbky, byte[] bytes, byte[] bytese);
    HskfResult HSKF_DisConnectDev();
    boolean HSKF_ECCVerify(byte[] bytes, byte[] bytese, byte[] bytesee);
    List<String> HSKF_EnumApplication();
    List HSKF_EnumDev(boolean b);
    byte[] HSKF_ExtECCDecrypt(byte[] bytes, byte[] bytese);
    /**
     * pubKeyDer is the peer's DER-encoded public key, so no container is needed for this
     * encryption.
     */
    byte[] HSKF_ExtECCEncrypt(byte[] pubKeyDer, byte[] plainData, int i);
    byte[] HSKF_ExtECCSign(byte[] bytes, byte[] bytesee);
    boolean HSKF_ExtECCVerify(byte[] bytes, byte[] bytese, byte[] bytesee);
    byte[] HSKF_ExtRSAPubKeyOperation(byte[] bytes, byte[] bytese);
    byte[] HSKF_GenExtRSAKey(int i);
    byte[] HSKF_GenRandom(int i);
    DevInfoVo HSKF_GetDevInfo();
    DeviceStateResult HSKF_GetDevState(String s);
    /**
     * This is the only call here that takes an Android Context.
     */
    HskfResult HSKF_InitDevice(Context context, String s, int randomnumber, String s1);
    HSKF_Appliction HSKF_OpenApplication(String s);
    boolean HSKF_RSAVerify(byte[] bytes, byte[] bytese, byte[] bytesAA);
    HskfResult HSKF_SetLabel(String s);
    HSKF_AgreeKey HSKF_SetSymmKey(byte[] bytes, int i);
}
