/*
 * Creates the three mkey variants and sets the static BaseUiParams caching state each one relies
 * on. The PIN variant and the no-cache variant turn isCache off. The cache variant also gives
 * hashPin and date new empty maps and turns isCache on. Because these fields are static, each call
 * overwrites what the previous call set, so the instance obtained last decides the shared flag.
 */
package com.renlelio.mshield.sof.factory;

import android.content.Context;

import com.renlelio.mshield.sof.mkey.MKeyWithPin;
import com.renlelio.mshield.sof.mkey.MKeyWithoutPin;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithPinImpl;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithoutPinCacheImpl;
import com.renlelio.mshield.sof.mkey.impl.MKeyWithoutPinNoCacheImpl;
import com.renlelio.mshield.sof.ui.base.BaseUiParams;

import java.util.HashMap;

/** 生成mkey实例工厂，使用该工厂获取mkey实例 */
public class MKeyFactory {

    /**
     * 获取需要输入pin码的mkey实例
     *
     * @param context 上下文
     */
    public static MKeyWithPin getMKeyWithPinInstance(Context context) {
        MKeyWithPin mKeyWithPin = new MKeyWithPinImpl(context);
        BaseUiParams.isCache = false;
        return mKeyWithPin;
    }

    /**
     * 获取不需要输入pin码的mkey实例，使缓存密码
     *
     * @param context 上下文
     */
    public static MKeyWithoutPin getMKeyWithoutPinCacheInstance(Context context) {
        MKeyWithoutPin mKeyWithoutPinCacheImpl = new MKeyWithoutPinCacheImpl(context);
        // New maps replace the old ones, so PINs cached through an earlier cache instance are no
        // longer in them.
        BaseUiParams.hashPin = new HashMap<>();
        BaseUiParams.date = new HashMap<>();
        BaseUiParams.isCache = true;
        return mKeyWithoutPinCacheImpl;
    }

    /**
     * 获取不需要输入pin码的mkey实例，不使缓存密码
     *
     * @param context 上下文
     */
    public static MKeyWithoutPin getMKeyWithoutPinNoCacheInstance(Context context) {
        MKeyWithoutPin mKeyWithoutPinNoCacheImpl = new MKeyWithoutPinNoCacheImpl(context);
        BaseUiParams.isCache = false;
        return mKeyWithoutPinNoCacheImpl;
    }
}
