/*
 * Each test first enrolls its own user, so the soft device holds an application under that name.
 * The PIN test changes the PIN and then counts wrong entries: one failed change plus limit−2
 * failed verifies, each reporting the tries left. A correct verify resets the count, and limit
 * wrong verifies afterwards lock the PIN, so even a change with the right old PIN reports locked.
 * The delete test checks that the application leaves the enumeration and can no longer be opened.
 */
package com.renlelio.mshield.hskf.container;

import static com.renlelio.mshield.SoftKeyFixture.PIN;
import static com.renlelio.mshield.SoftKeyFixture.device;
import static com.renlelio.mshield.SoftKeyFixture.enroll;
import static com.renlelio.mshield.SoftKeyFixture.hash;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.tls.NetConfig;

import com.renlelio.mshield.hskf.constant.HskfConstants;
import com.renlelio.mshield.hskf.interfaces.HSKF_Appliction;
import com.renlelio.mshield.hskf.interfaces.HSKF_Device;
import com.renlelio.mshield.hskf.result.HskfBaseResult;
import com.renlelio.mshield.sof.constant.ParamConstant;
import com.renlelio.mshield.sof.constant.SoResultConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Changing the PIN and deleting the keys, as MKeyImpl.modifyPIN and deleteKey call the device. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationImplTest {

    @Test
    public void changePinCountsWrongPinsAndLocksAtTheLimit() throws Exception {
        enroll("13600136000");
        HSKF_Appliction application = device().HSKF_OpenApplication("13600136000");

        // PINs are passed as the fixture's SM3 hashes of the clear PIN, never as clear text.
        assertEquals(0, application.HSKF_ChangePIN(HskfConstants.CHANGE_PIN_TYPE, hash(PIN), hash("222222")).getResultCode());
        assertEquals(0, application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, hash("222222")).getResultCode());
        // The limit is read from ParamConstant, so the loops below follow whatever retry count is
        // configured.
        int limit = ParamConstant.szUserPinRetryCount;
        // The old PIN is wrong now, which makes this the first failure. The raw device code is
        // mapped through transferSOFResultVo before it is compared with NetConfig.
        int wrongChange = application.HSKF_ChangePIN(HskfConstants.CHANGE_PIN_TYPE, hash(PIN), hash("333333")).getResultCode();
        assertEquals(NetConfig.pinErrorCode, SoResultConstant.transferSOFResultVo(wrongChange).getResultCode());
        // After the failed change, each wrong verify reports the tries still left. With a limit of
        // 6, say, failures 2 to 5 report 4, 3, 2 and 1, leaving one try before the reset.
        for (int left = limit - 2; left > 0; left--) {
            HskfBaseResult wrong = application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, hash(PIN));
            assertEquals(NetConfig.pinErrorCode, SoResultConstant.transferSOFResultVo(wrong.getResultCode()).getResultCode());
            assertEquals(Integer.valueOf(left), wrong.getRetryCount());
        }
        // a right PIN resets the count
        assertEquals(0, application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, hash("222222")).getResultCode());
        // From a freshly reset counter, limit wrong verifies use up every try; their results are
        // not checked.
        for (int i = 0; i < limit; i++) {
            application.HSKF_VerifyPIN(HskfConstants.USER_PIN_TYPE, hash(PIN));
        }
        // The old PIN here is the correct one, so a locked result can only come from the exhausted
        // counter.
        int locked = application.HSKF_ChangePIN(HskfConstants.CHANGE_PIN_TYPE, hash("222222"), hash("444444")).getResultCode();
        assertEquals(NetConfig.pinLockedCode, SoResultConstant.transferSOFResultVo(locked).getResultCode());
    }

    @Test
    public void deleteApplicationRemovesTheUsersKeys() throws Exception {
        enroll("13600136001");
        HSKF_Device device = device();
        assertTrue(device.HSKF_EnumApplication().contains("13600136001"));

        // 0 is the success code from the device.
        assertEquals(0, device.HSKF_DeleteApplication("13600136001").getResultCode());

        assertFalse(device.HSKF_EnumApplication().contains("13600136001"));
        // Opening a deleted application returns null rather than a handle.
        assertEquals(null, device.HSKF_OpenApplication("13600136001"));
    }
}
