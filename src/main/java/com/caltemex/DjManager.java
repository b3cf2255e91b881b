/*
 * Validates the caller's server and user values plus the static appId and appSecret, then either
 * opens the seal management screen or runs a seal update for a user. Both entry points check the
 * same five values in the same order and stop at the first empty one. Both pass the server address
 * to DJDC.initServerAddress and log it before handing off.
 */
package com.caltemex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltemex.log.DJLog;
import com.caltemex.sealManage.SealManagerActivity;
import com.caltemex.sealManage.utils.SealUtils;
import com.caltemex.showpdf.DJDC;

/**
 * 类名 DjManager
 * 描述 公章管理入口
 */
public class DjManager {

    /**
     * Both start empty, so every call to sealManager or updateSealForUser is rejected until a
     * caller assigns them.
     */
    public static String appId = "";
    public static String appSecret = "";

    /**
     * Shows a short toast naming the first empty value among severAddress, userId, userName, appId
     * and appSecret, then returns. phone and cardid are passed on unchecked. Toasts are made
     * directly here, so this is meant to be called on the UI thread, unlike updateSealForUser.
     */
    public static void sealManager(final Context context, final String severAddress, final String userId,  final String userName, final String phone, final String cardid) {
        if (TextUtils.isEmpty(severAddress)) {
            Toast.makeText(context, "severAddress不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(context, "userId不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(context, "userName不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Toast.makeText(context, "appId不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            Toast.makeText(context, "appSecret不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after all five checks pass, so DJDC never receives an empty address from
        // here.
        DJDC.initServerAddress(severAddress);
        DJLog.d("caltemex", "参数 severAddress: " + severAddress);
        DJLog.d("caltemex", "参数 userId: " + userId);
        DJLog.d("caltemex", "参数 userName: " + userName);

        SealManagerActivity.openSealManager(context,userId,userName,phone,cardid);

    }

    /**
     * 校验参数后为用户更新印章；context 须为 Activity，提示在 UI 线程显示。
     *
     * @return 参数错误时返回提示文字，否则返回 SealUtils.updateSealForUser 的结果
     */
    public static String updateSealForUser(final Context context, final String severAddress, final String userId, final String userName, final String phone, final String cardid) {
        // Each check posts its toast and returns the same text at once, so a caller on a worker
        // thread gets the message without waiting. For example, with both userId and appId empty,
        // the userId message is returned, because the checks stop at the first failure.
        if (TextUtils.isEmpty(severAddress)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "severAddress不能为空", Toast.LENGTH_SHORT).show();
                }
            });

            return "severAddress不能为空";
        }
        if (TextUtils.isEmpty(userId)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "userId不能为空", Toast.LENGTH_SHORT).show();
                }
            });
            return "userId不能为空";
        }
        if (TextUtils.isEmpty(userName)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "userName不能为空", Toast.LENGTH_SHORT).show();
                }
            });
            return "userName不能为空";
        }
        if (TextUtils.isEmpty(appId)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "appId不能为空", Toast.LENGTH_SHORT).show();
                }
            });
            return "appId不能为空";
        }
        if (TextUtils.isEmpty(appSecret)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "appSecret不能为空", Toast.LENGTH_SHORT).show();
                }
            });
            return "appSecret不能为空";
        }
        DJDC.initServerAddress(severAddress);
        DJLog.d("caltemex", "参数 severAddress: " + severAddress);
        DJLog.d("caltemex", "参数 userId: " + userId);
        DJLog.d("caltemex", "参数 userName: " + userName);

        // Whatever SealUtils returns is handed back unchanged; null is passed as its last
        // argument.
        return SealUtils.updateSealForUser(userId, userName, phone, cardid, null);
    }


}
