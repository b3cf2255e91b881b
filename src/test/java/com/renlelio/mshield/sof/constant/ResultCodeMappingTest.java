/*
 * Pins the code mappings the screens rely on, at two entry points.
 * SoResultConstant.transferSOFResultVo takes integer device codes;
 * NetResultConstant.transferSOFResultVo takes four-digit server code strings, wrapped by net().
 * Each expected value is a NetConfig constant or a ResultCodeConstant entry, so a change on either
 * side of a mapping fails here.
 */
package com.renlelio.mshield.sof.constant;

import static org.junit.Assert.assertEquals;

import app.net.tls.NetConfig;

import com.renlelio.mshield.sof.utils.network.entity.NetResultVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The codes the SDK hands to the app, as the screens compare them with NetConfig. */
@RunWith(RobolectricTestRunner.class)
public class ResultCodeMappingTest {

    @Test
    public void deviceCodesKeepTheirValues() {
        // These two device codes must map to NetConfig's PIN-error and PIN-locked codes;
        // ApplicationImplTest compares against the same mapping.
        assertEquals(NetConfig.pinErrorCode, SoResultConstant.transferSOFResultVo(0x0A000024).getResultCode());
        assertEquals(NetConfig.pinLockedCode, SoResultConstant.transferSOFResultVo(0x0A000025).getResultCode());
        // Device success, 0, stays 0.
        assertEquals(0, SoResultConstant.transferSOFResultVo(0).getResultCode());
        // The SDK's cancel code must equal the app's, since screens compare the two directly.
        assertEquals(NetConfig.cancelCode, ResultCodeConstant.SAR_USER_CANCEL_OPERATION.getResultCode());
    }

    @Test
    public void serverAndNetworkCodes() {
        assertEquals(ResultCodeConstant.SAR_OK.getResultCode(), net("0000"));
        assertEquals(ResultCodeConstant.SAR_NET_VERIFY_LISENSE_ERROR.getResultCode(), net("0191"));
        assertEquals(ResultCodeConstant.NET_NO_WHITE_LIST.getResultCode(), net("0150"));
        assertEquals(ResultCodeConstant.SAR_CERT_LOCKED.getResultCode(), net("0051"));
        // Server codes 8001 to 8009, as listed, map one to one onto NetConfig's request, response
        // and network codes.
        assertEquals(NetConfig.requestParamsErrorCode, net("8001"));
        assertEquals(NetConfig.paramAddFailureCode, net("8002"));
        assertEquals(NetConfig.responseParamsErrorCode, net("8003"));
        assertEquals(NetConfig.networkErrorCode, net("8005"));
        assertEquals(NetConfig.netTimeoutCode, net("8006"));
        assertEquals(NetConfig.connectTimeoutCode, net("8007"));
        assertEquals(NetConfig.requestTimeoutCode, net("8008"));
        assertEquals(NetConfig.networkExceptionCode, net("8009"));
        // Code "8009" and the NETWORKEXCEPTION entry must both give networkExceptionCode.
        assertEquals(NetConfig.networkExceptionCode, ResultCodeConstant.NETWORKEXCEPTION.getResultCode());
    }

    /**
     * Builds a NetResultVo with only its result code set, so the mapping is judged on that field
     * alone.
     */
    private static int net(String serverCode) {
        NetResultVo result = new NetResultVo();
        result.setResultCode(serverCode);
        return NetResultConstant.transferSOFResultVo(result).getResultCode();
    }
}
