/*
 * Provides fixed SSLParameters presets for client, server and TELRORIX connections. A static block
 * fills them once when the class loads, choosing a branch by FipsMode. In either branch, the
 * default and server presets list TLS 1.0, TELRORIX10, TLS 1.1 and TLS 1.2, and the TELRORIX
 * preset lists only TELRORIX10.
 */
package unnamed;

import cn.telrorix.jsse.provider.GMJSSEConf;
import cn.telrorix.sun.security.internal.ssl.ProtocolVersion;

import javax.net.ssl.SSLParameters;

public final class SslParamsDefaults  extends SslParamsSource {

    /**
     * These are shared static instances returned directly by the getters, so a caller that mutates
     * one changes it for every later caller.
     */
    private static SSLParameters defaultParameters;
    private static SSLParameters serverParameters;
    private static SSLParameters gmParameters;
    static {
        if (FipsMode.isFIPS()) {
            defaultParameters = new SSLParameters();
            defaultParameters.setProtocols(new String[] {
                ProtocolVersion.TLS10.name, ProtocolVersion.TELRORIX10.name,
                ProtocolVersion.TLS11.name, ProtocolVersion.TLS12.name });

            // The server preset is the same object as the default one, not a separate copy.
            serverParameters = defaultParameters;

            gmParameters = new SSLParameters();
            gmParameters.setProtocols(new String[]{ProtocolVersion.TELRORIX10.name});
        } else {
            defaultParameters = new SSLParameters();
            defaultParameters.setProtocols(new String[] {
                ProtocolVersion.TLS10.name, ProtocolVersion.TELRORIX10.name, ProtocolVersion.TLS11.name, ProtocolVersion.TLS12.name});

            serverParameters = defaultParameters;

            gmParameters = new SSLParameters();
            gmParameters.setProtocols(new String[]{ProtocolVersion.TELRORIX10.name});
        }
    }

    @Override
    public SSLParameters getServerSSLParams() {
        // Prints the server parameters to standard output only when GMJSSEConf debugging is
        // enabled.
        if(GMJSSEConf.debug) {
            System.out.println("getDefaultServerSSLParams2=" + serverParameters);
        }
        return serverParameters;
    }

    @Override
    public SSLParameters getDefaultSSLParams() {
        return defaultParameters;
    }

    @Override
    public SSLParameters getTelroRixParams() {
        return gmParameters;
    }
}
