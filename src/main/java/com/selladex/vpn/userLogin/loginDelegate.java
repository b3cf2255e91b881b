package com.selladex.vpn.userLogin;

/**
 * Receives the login resource data that fmSockChannel read from the gateway.
 */
public interface loginDelegate {
    public void receiveResourceData(byte[] data, int len);
}
