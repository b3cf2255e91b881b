/*
 * Drives CreateSignActivity for user u1: saving a blank pad only shows a toast, while saving after
 * a stroke finishes the screen and leaves a non-empty signature file.
 */
package com.caltemex.sealManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renlelio.CMC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The handwritten signature, behind the seal kit's licence: nothing is saved until something is written. */
@RunWith(RobolectricTestRunner.class)
public class CreateSignActivityTest {

    @Test
    public void aWrittenSignatureIsSavedForItsUser() {
        CreateSignActivity sign = Robolectric.buildActivity(CreateSignActivity.class,
                new Intent().putExtra("userId", "u1")).setup().visible().get();
        // With nothing drawn, save shows "请先书写签名" and the activity keeps running.
        sign.findViewById(R.id.bt_create_sign_save).performClick();
        assertEquals("请先书写签名", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());

        // A DOWN at (10,10) followed by a MOVE to (60,40) draws one stroke on the pad.
        long now = SystemClock.uptimeMillis();
        sign.findViewById(R.id.djcv_create_sign).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.findViewById(R.id.djcv_create_sign).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 40, 0));
        sign.findViewById(R.id.bt_create_sign_save).performClick();
        assertTrue(sign.isFinishing());
        // signFile locates the saved image by user ID, and it must hold data.
        assertTrue(CreateSignActivity.signFile(sign, "u1").length() > 0);
    }
}
