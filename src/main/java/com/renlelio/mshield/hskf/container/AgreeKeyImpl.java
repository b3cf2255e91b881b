/*
 * Wraps one symmetric key handle and forwards encryption, decryption and closing to the shared
 * SoftMethods native object. HSKF_Encrypt and HSKF_Decrypt each run in a single call. The
 * multi-part flow is Init with an IV, padding type and feedback length, then Update calls, then
 * Final, all on the same handle. Each method that returns bytes allocates an output buffer (input
 * length plus headroom, or a fixed 256 bytes for Final), passes its capacity in an Integer, and
 * trims the buffer to the length read back from that Integer. These methods return null when the
 * native code is non-zero, while Init and close return the code inside a result object.
 */
package com.renlelio.mshield.hskf.container;

import com.renlelio.SecureCredential.CoreComponent.KeyOperationVo;
import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.result.HskfBaseResult;
import com.renlelio.mshield.hskf.interfaces.HSKF_AgreeKey;
import com.renlelio.mshield.hskf.util.BufferUtils;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.LogUtil;

/**
 * 协商密钥操作接口实现
 */
public class AgreeKeyImpl implements HSKF_AgreeKey {


    /**
     * The shared singleton, so every instance calls into the same native library object.
     */
    private SoftMethods softMethods;

    /**
     * Assigned only in the constructor; HSKF_CloseKeyOperatin releases it natively but does not
     * clear this field.
     */
    private Long handle;

    public AgreeKeyImpl(Long handle) {
        softMethods =  SoftMethods.getInstance();
        this.handle = handle;
    }

    /**
     * 解密
     * @param encryptedData 需要进行解密的数据
     * @return 解密后的原数据 若解密失败返回null
     */
    @Override
    public byte[] HSKF_Decrypt(byte[] encryptedData) {
        // Capacity is the input length plus 2048. For example, 32 bytes of ciphertext give a
        // 2080-byte buffer, and empty input gives 2048. A null input throws NullPointerException
        // here, before any native call.
        int encLen = encryptedData.length + 2048;
        // Created with new rather than taken from the Integer.valueOf cache, so this length slot
        // is a distinct object. Its value after the call is used as the plaintext length.
        Integer ulPlainLen = new Integer(encLen);
        byte[] pbPlain = new byte[encLen];
        int iRet = softMethods.SKFDecrypt(handle, encryptedData, encryptedData.length, pbPlain, ulPlainLen);
        //判断返回结果 成功返回0 失败返回错误码
        if(iRet!=0){
            // On failure the code is only logged, under two tags, and the caller gets null without
            // the code; ProcessCode is not updated here, unlike in HSKF_Encrypt.
            LogUtil.logError("HSKF_Decrypt","SKFDecrypt    "+iRet);
            LogUtil.logError("devuser111","SKFDecrypt    "+iRet);
            return null;
        }
        // Trims the oversized buffer to the length read back. For example, a 2080-byte buffer with
        // a returned length of 16 yields a 16-byte array.
        return BufferUtils.copyOf(pbPlain,ulPlainLen);
    }

    /**
     * 解密结束
     * @return 解密后数据
     */
    @Override
    public byte[] HSKF_DecryptFinal() {
        // Final has no input to size from, so a fixed 256-byte buffer and matching capacity are
        // used; the Integer is unboxed for the array size.
        Integer plainLen = new Integer(256);
        byte[] pbData = new byte[plainLen];
        int iRet = softMethods.SKFDecryptFinal(handle, pbData, plainLen);
        if(iRet!=0){
            LogUtil.logError("HSKF_DecryptFinal","SKFDecryptFinal    "+iRet);
            return null;
        }
        return BufferUtils.copyOf(pbData,plainLen);
    }

    /**
     * 解密初始化
     * @param IV 分组密码的初始化向量
     * @param paddingType IKF_PAD_NONE = 0	不分组，不填充  IKF_PAD_PKCS5 = 1 分组，填充方法是PKCS5  IKF_PAD_NOTHIG = 2 分组，不填充
     * @param feedBitLen 反馈位长度
     * @return 包含结果码的结果对象
     */
    @Override
    public HskfResult HSKF_DecryptInit(byte[] IV, int paddingType, int feedBitLen) {
        HskfResult result = new HskfBaseResult();
        KeyOperationVo decryptParam = new KeyOperationVo();
        decryptParam.setIV(IV);
        decryptParam.setFeedBitLen(feedBitLen);
        decryptParam.setPaddingType(paddingType);
        // The IV length is taken from the array, so a null IV throws NullPointerException here,
        // after setIV but before SKFDecryptInit.
        decryptParam.setIVLen(IV.length);
        // Only the result code is kept, so callers learn whether Update and Final may proceed
        // solely from the returned object.
        int iRet = softMethods.SKFDecryptInit(handle, decryptParam);
        result.setResultCode(iRet);
        return result;
    }

    /**
     * 解密数据
     * @param encryptedData 需要进行解密的数据
     * @return 解密后的数据
     */
    @Override
    public byte[] HSKF_DecryptUpdate(byte[] encryptedData) {
        // Capacity is the input length plus 100; for example, 48 input bytes give a 148-byte
        // buffer.
        Integer plainLen = new Integer(encryptedData.length+100);
        byte[] plainData = new byte[plainLen];
        int iRet = softMethods.SKFDecryptUpdate(handle, encryptedData, encryptedData.length, plainData, plainLen);
        //判断返回结果 成功返回0 失败返回错误码
        if(iRet!=0){
            LogUtil.logError("HSKF_DecryptUpdate","SKFDecryptUpdate    "+iRet);
            return null;
        }
        return BufferUtils.copyOf(plainData,plainLen);
    }

    /**
     * 加密
     * @param plainData 需要进行加密的数据
     * @return 加密后数据 加密失败返回null
     */
    @Override
    public byte[] HSKF_Encrypt(byte[] plainData) {
        // Headroom of 100 bytes beyond the input; for example, 30 plaintext bytes give a 130-byte
        // buffer and an initial capacity of 130.
        int encryptedLen = plainData.length+100;
        Integer pulEncryptDataLen = new Integer(encryptedLen);
        byte[] pbEncryptData = new byte[encryptedLen];
        int iRet = softMethods.SKFEncrypt(handle, plainData, plainData.length, pbEncryptData, pulEncryptDataLen);
        if(iRet !=0){
            // This is the only method in this class that also records the failure code and its
            // description in the static ProcessCode fields, so callers receiving null can look up
            // the cause there.
            ProcessCode.resultCode=iRet;
            ProcessCode.resultDesc= SoResultConstant.transferSOFResultVo(iRet).getResultDesc();
            LogUtil.logError("HSKF_Encrypt","SKFEncrypt    "+iRet);
            return null;
        }
        byte[] result = BufferUtils.copyOf(pbEncryptData,pulEncryptDataLen);
        return result;
    }

    /**
     * 加密结束
     * @return 加密后数据
     */
    @Override
    public byte[] HSKF_EncryptFinal() {
        // Same fixed 256-byte buffer as HSKF_DecryptFinal, since there is no input to size from.
        Integer encryptedLen = new Integer(256);
        byte[] pbEncryptedData = new byte[encryptedLen];
        int iRet = softMethods.SKFEncryptFinal(handle, pbEncryptedData, encryptedLen);
        if(iRet!=0){
            LogUtil.logError("HSKF_EncryptFinal","SKFEncryptFinal    "+iRet);
            return null;
        }
        return BufferUtils.copyOf(pbEncryptedData,encryptedLen);
    }

    /**
     * 加密初始化
     * @param IV 分组密码的初始化向量
     * @param paddingType 分组模式   IKF_PAD_NONE = 0	不分组，不填充  IKF_PAD_PKCS5 = 1 分组，填充方法是PKCS5  IKF_PAD_NOTHIG = 2 分组，不填充
     * @param feedBitLen 反馈位长度
     * @return 包含结果码的结果对象
     */
    @Override
    public HskfResult HSKF_EncryptInit(byte[] IV, int paddingType, int feedBitLen) {
        HskfResult result = new HskfBaseResult();
        //加密初始化参数
        KeyOperationVo KeyOperationVo = new KeyOperationVo();
        //分组密码的初始化向量
        KeyOperationVo.setIV(IV);
        KeyOperationVo.setFeedBitLen(feedBitLen);
        //填充算法
        KeyOperationVo.setPaddingType(paddingType);
        //初始化向量的长度
        KeyOperationVo.setIVLen(IV.length);
        //初始化加密操作，用户输入加密初始化向量IV、分组模式及填充方式等信息。
        int iRet = softMethods.SKFEncryptInit(handle, KeyOperationVo);
        // Logged at verbose level whether or not the call succeeded; the code is then returned
        // unchanged.
        LogUtil.logVerbose("HSKF_EncryptInit","1HSKF_AgreeKeyImpl_HSKF_EncryptInit_resultCode： "+iRet);
        result.setResultCode(iRet);
        return result;
    }

    /**
     * 加密数据
     * @param plainData 需要进行加密的数据
     * @return 加密后数据
     */
    @Override
    public byte[] HSKF_EncryptUpdate(byte[] plainData) {
        Integer ulEncryptedLen = new Integer(plainData.length+100);
        // 调用前的缓冲区长度，本地方法可能改写ulEncryptedLen
        int bufferLen = ulEncryptedLen;
        byte[] encryptedData = new byte[bufferLen];
        int iRet = softMethods.SKFEncryptUpdate(handle, plainData, plainData.length, encryptedData, ulEncryptedLen);
        if(iRet!=0){
            LogUtil.logError("HSKF_EncryptUpdate","SKFEncryptUpdate   "+iRet);
            return null;
        }
        LogUtil.logVerbose("HSKF_EncryptUpdate","1HSKF_AgreeKeyImpl_HSKF_EncryptUpdate_pulEncryptedLen： "+ulEncryptedLen);
        // This logs the buffer capacity, which can differ from the returned length logged just
        // above.
        LogUtil.logVerbose("HSKF_EncryptUpdate","2HSKF_AgreeKeyImpl_HSKF_EncryptUpdate_pbEncryptedData len： "+bufferLen);
        // Trimmed to the length read back from ulEncryptedLen, not to bufferLen, so only the bytes
        // the native call reports are returned.
        return BufferUtils.copyOf(encryptedData,ulEncryptedLen);
    }

    /**
     * 关闭秘钥操作对象
     * @return 包含结果码的结果对象
     */
    @Override
    public HskfResult HSKF_CloseKeyOperatin() {
        HskfResult result = new HskfBaseResult();
        // The native result code is returned as-is; the handle field keeps its value afterwards.
        int iRet= softMethods.SKFCloseHandle(handle);
        result.setResultCode(iRet);
        return result;
    }

}
