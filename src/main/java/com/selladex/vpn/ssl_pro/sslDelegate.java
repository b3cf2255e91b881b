package com.selladex.vpn.ssl_pro;

/**
 * Receives an SSL packet that fmSockChannel read from the gateway.
 */
public interface sslDelegate {
    public int readSSLPacket(byte[] packet, int captureLen);
}
