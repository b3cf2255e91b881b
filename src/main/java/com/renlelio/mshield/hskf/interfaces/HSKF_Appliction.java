package com.renlelio.mshield.hskf.interfaces;

import com.renlelio.mshield.hskf.result.HskfBaseResult;
import com.renlelio.mshield.hskf.result.HskfPinInfoResult;
import com.renlelio.mshield.hskf.result.HskfResult;
import com.renlelio.mshield.hskf.result.HskfUnblockResult;
import java.util.List;

/**
 * An application on the device: its PINs and its containers.
 */
public interface HSKF_Appliction {
    /**
     * This and the other PIN calls report through HskfBaseResult or a subclass, which carries the
     * retries left next to the result code.
     */
    HskfBaseResult HSKF_ChangePIN(int pinType, String oldPin, String newPin);
    HskfResult HSKF_ClearSecureState();
    HskfResult HSKF_CloseApplication();
    /**
     * Containers are addressed by name. Create and open hand back an HSKF_Container handle, while
     * enumerate and delete work on names only.
     */
    HSKF_Container HSKF_CreateContainer(String cname);
    HskfResult HSKF_DeleteContainer(String cname);
    List<String> HSKF_EnumContainer();
    HskfPinInfoResult HSKF_GetPINInfo(int pinType);
    HSKF_Container HSKF_OpenContainer(String cname);
    HskfBaseResult HSKF_ResetPIN(String data);
    /**
     * This call takes the administrator PIN and the new user PIN together, rather than a PIN type.
     */
    HskfUnblockResult HSKF_UnblockPIN(String adminPin, String newUserPin);
    HskfBaseResult HSKF_VerifyPIN(int pinType, String pin);
}
