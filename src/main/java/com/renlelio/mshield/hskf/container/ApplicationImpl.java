/*
 * Wraps one application handle and forwards PIN management, secure-state clearing, closing and
 * container operations to the shared SoftMethods native object. Creating or opening a container
 * reads a container handle back from a Long out-argument and wraps it in a new HskfContainerImpl.
 * Enumeration calls the native enumerator twice, first to size the buffer and then to fill it, and
 * splits the zero-separated names into a list. When create, open or enumerate fails, the method
 * returns null after storing the code and its description in the static ProcessCode fields; the
 * other native-backed methods report the code inside a result object.
 */
package com.renlelio.mshield.hskf.container;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.mshield.hskf.result.HskfPinInfoResult;
import com.renlelio.mshield.hskf.result.HskfBaseResult;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.result.HskfUnblockResult;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Container;
import com.renlelio.mshield.hskf.util.BufferUtils;
import com.renlelio.mshield.sof.constant.ProcessCode;
import com.renlelio.mshield.sof.constant.SoResultConstant;
import com.renlelio.mshield.sof.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description    : 应用接口</p>
 */
public class ApplicationImpl implements HSKF_Appliction {

    /**
     * The shared singleton; every wrapper in this package reaches the native library through it.
     */
    private SoftMethods softMethods;

    /**
     * Application handle, assigned only in the constructor and passed unchanged to every native
     * call.
     */
    private Long handle;


    public ApplicationImpl(Long handle) {
        softMethods = SoftMethods.getInstance();
        this.handle = handle;
    }


    /**
     * 修改PIN码
     * @param pinType PIN码类型
     * @param oldPin 老PIN码
     * @param newPin 新PIN码
     * @return 包含结果码的结果对象  修改成功时包含剩余次数
     */
    @Override
    public HskfBaseResult HSKF_ChangePIN(int pinType, String oldPin, String newPin) {
        HskfBaseResult result = new HskfBaseResult();
        // Starts at 0 and is copied into the result only when the change succeeds.
        Integer pulRetryCount = new Integer(0);
        int iRet = softMethods.SKFChangePIN(handle, pinType, oldPin, newPin, pulRetryCount);
        if(iRet==0){
            result.setRetryCount(pulRetryCount);
        }else{
            LogUtil.logError("HSKF_ChangePIN","SKFEncryptUpdate   "+iRet);
        }
        result.setResultCode(iRet);
        return result;
    }


    /**
     * 清空当前安全状态
     * @return 包含结果码的结果对象
     */
    @Override
    public HskfResult HSKF_ClearSecureState() {
        HskfResult result = new HskfResult();
        int iRet = softMethods.SKFClearSecureState(handle);
        result.setResultCode(iRet);
        return result;
    }

    /**
     * 关闭应用 应用关闭函数关闭应用的句柄
     * @return 包含结果码的结果对象
     */
    @Override
    public HskfResult HSKF_CloseApplication() {
        HskfResult result = new HskfResult();
        // Closes with the application-specific native call, not with the generic SKFCloseHandle.
        int iRet = softMethods.SKFCloseApplication(handle);
        result.setResultCode(iRet);
        return result;
    }

    /**
     * 创建容器 在指定的应用下创建容器
     * @param cname 容器名称
     * @return 创建成功返回HSKF_Container对象  失败返回null
     */
    @Override
    public HSKF_Container HSKF_CreateContainer(String cname) {
        // Out-slot for the new container handle, created with new so it is its own object. The
        // value read after a 0 result is what HskfContainerImpl wraps.
        Long phContainer = new Long(0);
        int iRet = softMethods.SKFCreateContainer(handle, cname, phContainer);
        if(iRet!=0){
            // The null return carries no reason, so the code and its description are stored
            // globally for the caller.
            ProcessCode.resultCode=iRet;
            ProcessCode.resultDesc=SoResultConstant.transferSOFResultVo(iRet).getResultDesc();
            LogUtil.logError("HSKF_CreateContainer","SKFCreateContainer  "+iRet);
            return null;
        }
        HSKF_Container hskfContainer = new HskfContainerImpl(phContainer);
        return hskfContainer;
    }

    /**
     * 删除容器  在指定的应用下删除制定名称的容器
     * @param cname 容器名称
     * @return 包含结果码的结果对象
     */
    @Override
    public HskfResult HSKF_DeleteContainer(String cname) {
        HskfResult result = new HskfResult();
        int iRet = softMethods.SKFDeleteContainer(handle, cname);
        result.setResultCode(iRet);
        return result;
    }

    /**
     * 枚举应用容器列表
     * @return 成功返回容器名称列表  若枚举失败返回null
     */
    @Override
    public List<String> HSKF_EnumContainer() {
        List<String> list = new ArrayList<String>();
        // 1024 is passed in along with the null buffer; the value read back after the first call
        // sizes the real buffer.
        Integer pulSize = new Integer(1024);
        //获取容器列表大小
        int iRet = softMethods.SKFEnumContainer(handle,null, pulSize);
        if(iRet==0){
            // For example, if pulSize comes back as 20, a 20-byte buffer is allocated and the same
            // Integer is passed again as its capacity.
            byte[] szContainerName = new byte[pulSize];
            iRet = softMethods.SKFEnumContainer(handle,szContainerName, pulSize);
            if( iRet == 0){
                //切割数组 获取容器名称
                //截取长度 防止枚举容器全部为空容器的情况
                szContainerName = BufferUtils.copyOf( szContainerName,pulSize);
                // Collects one name's bytes. It is allocated at the first non-zero byte and sized
                // to the whole list, so no single name can overflow it.
                byte[] buffer = null;
                int pos = 0;
                // Non-zero bytes extend the current name, and a zero byte ends it. For example,
                // bytes A,B,0,C,0,0 yield ["AB","C"]. Runs of zeros add no empty names because
                // buffer is null after each flush, and a name with no zero byte after it is not
                // added.
                for(int i=0;i<szContainerName.length;i++){
                    byte a = szContainerName[i];
                    if(a!=0){
                        if(buffer==null)buffer = new byte[pulSize];
                        buffer[pos] = a;
                        pos++;
                    }else{
                        if(buffer!=null){
                            // Decoded with the platform's default charset.
                            String cname = new String(BufferUtils.copyOf(buffer,pos));
                            list.add(cname);
                            buffer = null;
                            pos=0;
                        }
                    }
                }
                // An empty or all-zero name list returns an empty list, not null.
                return list;
            }else{
                //获取失败时设置结果码及结果描述
                ProcessCode.resultCode=iRet;
                ProcessCode.resultDesc=SoResultConstant.transferSOFResultVo(iRet).getResultDesc();
                LogUtil.logError("HSKF_EnumContainer","SKFEnumContainerSKF  "+iRet);
                return null;
            }
        }else{
            //设置结果码与结果描述
            ProcessCode.resultCode=iRet;
            ProcessCode.resultDesc=SoResultConstant.transferSOFResultVo(iRet).getResultDesc();
            LogUtil.logError("HSKF_EnumContainer","SKFEnumContainer  "+iRet);
            return null;
        }
    }


    /**
     * 获取PIN码详细信息
     * @param pinType PIN码类型
     * @return pinInfo对象 包含结果码，获取成功时包含重试次数信息
     */
    @Override
    public HskfPinInfoResult HSKF_GetPINInfo(int pinType) {
        HskfPinInfoResult pinInfo = new HskfPinInfoResult();
        Integer pulMaxRetry = new Integer(0);
        Integer pulRetry = new Integer(0);
        // The default-PIN flag goes in by value as false, and the result's flag is then set to
        // false rather than taken from the call.
        int iRet = softMethods.SKFGetPINInfo(handle, pinType, pulMaxRetry, pulRetry, false);
        // Retry counts are copied only on success; on failure only the code is set.
        if(iRet==0){
            pinInfo.setMaxRetryCount(pulMaxRetry);
            pinInfo.setRetryCount(pulRetry);
            pinInfo.setDefaultPin(false);
        }else{
            LogUtil.logError("HSKF_GetPINInfo","SKFGetPINInfo  "+iRet);
        }
        pinInfo.setResultCode(iRet);
        return pinInfo;
    }

    /**
     * 打开容器
     * @param cname 容器名称
     * @return 打开成功返回HSKF_Container对象  失败返回null
     */
    @Override
    public HSKF_Container HSKF_OpenContainer(String cname) {
        Long phContainer = new Long(0);
        int iRet = softMethods.SKFOpenContainer(handle, cname, phContainer);
        if(iRet!=0){
            ProcessCode.resultCode=iRet;
            ProcessCode.resultDesc=SoResultConstant.transferSOFResultVo(iRet).getResultDesc();
            LogUtil.logError("HSKF_OpenContainer","SKFOpenContainer  "+iRet);
            return null;
        }
        LogUtil.logDebug("HSKF_OpenContainerz中的HSKF_ContainerImpl句柄",""+phContainer);
        HSKF_Container container = new HskfContainerImpl(phContainer);
        return container;
    }



    /**
     * 重置PIN码
     * @param data 数据流
     * @return 始终返回null
     */
    @Override
    public HskfBaseResult HSKF_ResetPIN(String data) {
        // Returns null for every input, without any native call.
        HskfResult resultData = new HskfResult();
        return null;
    }

    /**
     * 通过输入管理员PIN解锁当前应用内用户PIN
     * @param adminPin 管理员PIN
     * @param newUserPin 新用户PIN值
     * @return 包含结果码及剩余次数的结果对象
     */
    @Override
    public HskfUnblockResult HSKF_UnblockPIN(String adminPin, String newUserPin) {
        HskfUnblockResult result = new HskfUnblockResult();
        Integer pulRetryCount = new Integer(0);
        int iRet = softMethods.SKFUnlockPIN(handle, adminPin, newUserPin, pulRetryCount);
        // Copied whether or not the unlock succeeded; if the slot is unchanged, this is the
        // initial 0.
        result.setRetryCount(pulRetryCount);
        result.setResultCode(iRet);
        return result;
    }

    /**
     * 校验PIN
     * @param pinType PIN码类型
     * @param pin PIN码
     * @return 包含结果码及剩余次数的结果对象
     */
    @Override
    public HskfBaseResult HSKF_VerifyPIN(int pinType, String pin) {
        HskfBaseResult result = new HskfBaseResult();
        //PIN码重试次数
        Integer pulRetryCount = new Integer(0);
        int iRet = softMethods.SKFVerifyPIN(handle, pinType, pin, pulRetryCount);
        // Copied regardless of iRet, so callers must check the result code to tell a rejected PIN
        // from success.
        result.setRetryCount(pulRetryCount);
        result.setResultCode(iRet);
        return result;
    }
}
