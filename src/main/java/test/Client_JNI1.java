/*
 * Registers two security providers by class name, opens a TLS connection through a native JNISSL
 * handle, and sends a minimal HTTP GET for "/". It prints the negotiated protocol, cipher suite
 * and peer certificate, then the first chunk of the response. Both stream wrappers are built on
 * the same JNISSL object, so the request and the response travel over one connection. The streams
 * are created only after connect, and close runs in finally.
 */
package test;

import cn.telrorix.jni.JNISSL;
import cn.telrorix.jni.SSLInputStream;
import cn.telrorix.jni.SSLOutputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class Client_JNI1 {

    public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    	
        // 动态添加
        Security.insertProviderAt((Provider)Class.forName("cn.telrorix.jce.provider.GMJCE").newInstance(), 1);
        // Positions 1 and 2 place both providers ahead of the JDK defaults, so algorithm lookups
        // that name no provider find them first.
        Security.insertProviderAt((Provider)Class.forName("cn.telrorix.jsse.provider.GMJSSE").newInstance(), 2);


        System.out.println("Usage: java -cp GMExample.jar client.Client1 addr port");
        
        JNISSL jn = null;
        try {

            String addr = "secure-bank.example";
            int port = 443;
            // Once any argument is given, args[0] is taken as the host and args[1] is parsed as
            // the port.
            if (args.length > 0){
            	addr = args[0];
            	port = Integer.parseInt(args[1]);
            }
                       
            // 初始化jni ssl
            jn = new JNISSL();

            // tls连接
            jn.connect(addr, port, 2000);
            DataInputStream is  = new DataInputStream(new SSLInputStream(jn));
            DataOutputStream os  = new DataOutputStream(new SSLOutputStream(jn));
            
            
            // 发送get请求
            String page = "/";
            String msg = "";
            msg += "GET " + page + " HTTP/1.1\r\n";
            msg += "Accept: */*\r\n";
            msg += "User-Agent: Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.1; Trident/4.0)\r\n";
            // The port is left out of the Host header only for 443; for example, port 1443 yields
            // "Host: <addr>:1443".
            msg += "Host: " + addr + ((port==443)?"":(":"+port)) + "\r\n";
            msg += "Connection: Close\r\n";
            msg += "\r\n";
            // The request is pure ASCII, so the platform default charset used by getBytes encodes
            // it byte for byte.
            os.write(msg.getBytes());
            os.flush();
            
            
            // 获取ssl信息，调试用
            System.out.println("-------------SSL Info----------------");
            System.out.println(jn.getProtocol());
            System.out.println(jn.getCipherSuite());
            byte[] peercert = new byte[8192];
            // peer_len is only printed. The whole 8192-byte buffer goes to the certificate factory
            // below, which parses one certificate from the start of the stream.
            int peer_len = jn.getPeerCert(peercert, 0, 8192);
            System.out.println("peer_len="+peer_len);
            // The factory is requested from the provider named GMJCE, so the peer certificate is
            // parsed by the provider inserted above.
            CertificateFactory f = CertificateFactory.getInstance("X.509", "GMJCE");  
            X509Certificate cert = (X509Certificate)f.generateCertificate(new ByteArrayInputStream(peercert)); 
            System.out.println("peer crt="+cert);
            
            
            // 读取并打印网页内容
            System.out.println("-------------SSL Response----------------" + jn.available());
            int ch;
            byte[] buf = new byte[8192];
            // One read call returns at most 8192 bytes, and ch is the count it reports. Only that
            // first chunk is printed, not the whole response.
            ch = is.read(buf);
            System.out.println(new String(buf,0,ch));
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        finally{
        	try{
        		// close sits in finally so the native connection is released on error paths too.
        		// Any exception it throws is ignored.
        		jn.close();
        	}
        	catch(Exception e){
        	}
        }
    }

}
