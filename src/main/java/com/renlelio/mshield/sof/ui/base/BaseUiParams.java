/*
 * Keeps a process-wide PIN cache keyed by certificate id and opens the three PIN dialogs on the
 * main thread. Each show method stores the context and listener in static fields, closes a
 * still-showing dialog of that kind, and posts a message. The main-looper handler then builds the
 * dialog from whatever those fields hold at that moment. addUserPin writes PIN and time together,
 * and getUserPin reads them back, evicting an entry that is stale or incomplete or when caching is
 * off.
 */
package com.renlelio.mshield.sof.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renlelio.mshield.sof.ui.ChangePinDialog;
import com.renlelio.mshield.sof.ui.InputPinDialog;
import com.renlelio.mshield.sof.ui.SetPinDialog;
import com.renlelio.mshield.sof.utils.DateTimeUtil;
import com.renlelio.mshield.sof.utils.LogUtil;
import com.renlelio.mshield.sof.utils.SofStringUtil;
import com.renlelio.mshield.sof.utils.SystemInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseUiParams {
    /**
     * The message codes the handler switches on; each show method clears its own pending code
     * before posting, so at most one is queued per kind.
     */
    private static final int SHOWSETPINDIALOG = 10001;
    private static final int SHOWINPUTPINDIALOG = 10002;
    private static final int SHOWICHANGEPINDIALOG = 10003;
    private static Context mContext;
    /**
     * Controls both storing and reading of PINs.
     */
    public static boolean isCache;
    public static Map<String, String> hashPin;
    // 记录每个缓存PIN的保存时间
    public static Map<String, String> date;
    private static BaseDialog.AgreeChangeListener mAgreeChangeListener;
    private static BaseDialog.AgreeListener mAgreeListener;
    private static ChangePinDialog changePinDialog;
    private static InputPinDialog inputPinDialog;
    private static SetPinDialog setPinDialog;
    /**
     * Bound to the main looper so the show methods can be called from any thread while the dialogs
     * are built on the main thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOWSETPINDIALOG:
                    // mAgreeListener is shared by the set and input dialogs, so the listener from
                    // the latest show call of either kind is used.
                    setPinDialog = new SetPinDialog(mContext, mAgreeListener);
                    setPinDialog.show();

                    break;
                case SHOWINPUTPINDIALOG:
                    inputPinDialog = new InputPinDialog(mContext, mAgreeListener);
                    inputPinDialog.show();

                    break;
                case SHOWICHANGEPINDIALOG:
                    changePinDialog = new ChangePinDialog(mContext, mAgreeChangeListener);
                    changePinDialog.show();
                    break;
            }
        }
    };

    public static void addUserPin(String certId, String pin) {
        LogUtil.logDebug("addUserPin", "1BaseUiParams_addUserPin_isCache：" + isCache);
        if (isCache) {
            // Both maps are created together when either is missing, which keeps the pair in step;
            // a repeated certId overwrites both its PIN and its time.
            if (hashPin == null || date == null) {
                hashPin = new HashMap<String, String>();
                date = new HashMap<String, String>();
            }
            String currentDate = SystemInfoUtil.getSystemTime();
            hashPin.put(certId, pin);
            date.put(certId, currentDate);
        }
    }

    public static String getUserPin(String certId) {
        String pin = null;
        // Returns null when the maps have not been created.
        if (hashPin != null && date != null) {
            LogUtil.logDebug("getUserPin", "1BaseUiParams_getUserPin_isCache：" + isCache);
            if (isCache) {
                String lastVerifyDate = date.get(certId);
                pin = hashPin.get(certId);
                // 超过适当时间，直接返回null
                if (SofStringUtil.isNullOrEmpty(lastVerifyDate) || SofStringUtil.isNullOrEmpty(pin)
                        || DateTimeUtil.isRetryTimeElapsed(lastVerifyDate)) {
                    pin = null;
                    hashPin.remove(certId);
                    date.remove(certId);
                }
            } else {
                // With caching off, a read clears that id's entry and returns null.
                hashPin.remove(certId);
                date.remove(certId);
            }
        }
        return pin;
    }

    public static void removeAllUserPin() {
        if (hashPin != null && date != null) {
            hashPin.clear();
            date.clear();
        }
    }

    public static void removeUserPin(String certId) {
        if (hashPin != null && date != null) {
            hashPin.remove(certId);
            date.remove(certId);
        }
    }

    public static void showChangePinDialog(Context context, BaseDialog.AgreeChangeListener listener) {
        mContext = context;
        mAgreeChangeListener = listener;
        // A dialog that is still showing is dismissed and dropped before the new one is posted;
        // the handler replaces the field in any case.
        if (changePinDialog != null && changePinDialog.isShowing()) {
            changePinDialog.dismiss();
            changePinDialog = null;
        }
        // Removing any pending message first means rapid repeat calls open one dialog, using the
        // last context and listener.
        handler.removeMessages(SHOWICHANGEPINDIALOG);
        handler.sendEmptyMessage(SHOWICHANGEPINDIALOG);
    }

    public static void showInputPinDialog(Context context, BaseDialog.AgreeListener listener) {
        mContext = context;
        mAgreeListener = listener;
        if (inputPinDialog != null && inputPinDialog.isShowing()) {
            inputPinDialog.dismiss();
            inputPinDialog = null;
        }
        handler.removeMessages(SHOWINPUTPINDIALOG);
        handler.sendEmptyMessage(SHOWINPUTPINDIALOG);
    }

    public static void showSetPinDialog(Context context, BaseDialog.AgreeListener listener) {
        mContext = context;
        mAgreeListener = listener;
        if (setPinDialog != null && setPinDialog.isShowing()) {
            setPinDialog.dismiss();
            setPinDialog = null;
        }
        handler.removeMessages(SHOWSETPINDIALOG);
        handler.sendEmptyMessage(SHOWSETPINDIALOG);
    }
}
