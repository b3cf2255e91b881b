/*
 * Stand-in for the VPN client's login to its gateway (the gateway and the native libtelrorix are
 * not to be had here): it reaches no gateway and answers that the connection failed, which
 * SingletonVpn hands to its login listener.
 */
package com.selladex.vpn.userLogin;

import com.selladex.vpn.fmUtills.fmSockChannel;

public class login {

    private static final login instance = new login();

    public static login getInstance() {
        return instance;
    }

    public int loginPro() {
        return fmSockChannel.CHANNELCONNRECTERROR;
    }
}
