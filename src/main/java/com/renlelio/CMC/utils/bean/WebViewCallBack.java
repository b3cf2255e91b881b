package com.renlelio.CMC.utils.bean;

/**
 * 未有设备证书  未找到对应C证书 ---强开
 * 错误 未有弹框进行处理
 * 更新状态未true 弹框没有确定框 ---弱开
 *
 */
public interface WebViewCallBack {

    /**
     *
     * @param result
     * 都是强开
     * -1          登陆失败
     * 1           设备环境有风险
     * 1001        有新证书
     * 1002        设备未认证
     * 1003        服务端有新证书
     * 1004        更新状态
     * 1005        本地无证
     * 2000        设备未注册
     * 2002        和证书状态不一致
     *
     */
    void onResult(int result);
}
