/*
 * Stand-in for the VPN client's GM TLS handshake with its gateway (done by the native libtelrorix,
 * which is not to be had here): it reaches no gateway and answers a failure, which SingletonVpn
 * reports to its login listener as -2.
 */
package com.selladex.vpn.ssl_pro;

public class sslCreate {

    private static final sslCreate instance = new sslCreate();

    public static sslCreate getInstance() {
        return instance;
    }

    public int createSSL() {
        return -1;
    }
}
