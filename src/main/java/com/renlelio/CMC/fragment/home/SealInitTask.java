/*
 * Sets the DjManager app credentials from NetConfig, then asks SafeBoxManager to export the
 * current cert and hands the result to SealUpdateCallback. The credentials are set first so they
 * are in place when that callback calls DjManager.
 */
package com.renlelio.CMC.fragment.home;

import app.cert.safebox.SafeBoxManager;
import app.net.tls.NetConfig;

import com.caltemex.DjManager;

/**
 * 后台线程中设置签章 SDK 凭据并导出证书
 */
public class SealInitTask implements Runnable {
    public final HomeCerFragment fragment;

    public SealInitTask(HomeCerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 异步触发 SafeBoxManager 导出证书，回调中按证书算法更新签章服务
     */
    @Override
    public void run() {
        DjManager.appId = NetConfig.appName;
        DjManager.appSecret = NetConfig.appSecret;
        SafeBoxManager sm = SafeBoxManager.getInstance();
        sm.exportCert(this.fragment.getContext(), this.fragment.gmcUsername, this.fragment.cert.getContainerName(), true, new SealUpdateCallback(this));
    }
}
