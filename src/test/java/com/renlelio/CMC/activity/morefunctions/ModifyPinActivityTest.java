/*
 * Walks the PIN change screen through its input checks and then into the key store. Each call to
 * type fills the old, new and confirm fields and clicks confirm through HomeCase's click. The
 * first two attempts are rejected with toasts before anything reaches the key store.
 */
package com.renlelio.CMC.activity.morefunctions;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.renlelio.CMC.R;
import com.renlelio.CMC.activity.home.HomeCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ModifyPinActivityTest extends HomeCase {

    private void type(ModifyPinActivity screen, String old, String pin, String confirm) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.et_oldpin)).setText(old);
        ((EditText) screen.findViewById(R.id.et_newpin)).setText(pin);
        ((EditText) screen.findViewById(R.id.et_confirmpin)).setText(confirm);
        click(screen, R.id.bt_confirmpin);
    }

    @Test
    public void aNewPinIsCheckedThenTheKeyStoreRefusesTheLicence() throws Exception {
        keysOnThisPhone();
        ModifyPinActivity screen = open(ModifyPinActivity.class, "GMCusername", login);
        // The old PIN has five digits, so the first check rejects it with a toast.
        type(screen, "12345", "654321", "654321");
        assertEquals("请输入正确的PIN码", ShadowToast.getTextOfLatestToast());
        // The old PIN is now accepted, but the new and confirm values differ in their last digit.
        type(screen, "123456", "654321", "654320");
        assertEquals("两次输入PIN码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        // With all checks passed, the request goes to the key store, and its error code is shown
        // unchanged after the 修改PIN失败： prefix.
        type(screen, "123456", "654321", "654321");
        shows("修改PIN失败：184549450");
    }
}
