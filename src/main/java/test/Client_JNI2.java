/*
 * Same HTTP GET client over the native JNISSL handle, but before connecting it loads two
 * certificate and private-key pairs from PEM files, first the sign pair and then the enc pair. The
 * handshake can then present client credentials. Each setCrt and setKey return code is only
 * printed, so a failed load does not stop the connection attempt. After connecting, one JNISSL
 * object backs both the input and output streams. The rest of the flow sends the request, prints
 * session details and the peer certificate, and prints one response chunk.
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

public class Client_JNI2 {

    public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    	
        // 动态添加
        Security.insertProviderAt((Provider)Class.forName("cn.telrorix.jce.provider.GMJCE").newInstance(), 1);
        // Providers are registered first because the certificate factory below is requested by the
        // provider name GMJCE.
        Security.insertProviderAt((Provider)Class.forName("cn.telrorix.jsse.provider.GMJSSE").newInstance(), 2);

        System.out.println("Usage: java -cp GMExample.jar client.Client1 addr port");
        
        JNISSL jn = null;
        try {

            String addr = "sample-host.example";
            int port = 1443;
            // Given any argument, args[0] becomes the host and args[1] the port; without
            // arguments, port 1443 is used.
            if (args.length > 0){
            	addr = args[0];
            	port = Integer.parseInt(args[1]);
            }
                       
            // 初始化jni ssl，配置签名和加密证书及私钥
            jn = new JNISSL();
            
            // 设置使用合法的证书，可选
            byte[] buf = FileUtils.read("/root/sm2.user1/sm2.user1.sig.crt.pem");
            // Each certificate is set before its matching key, and the sign pair precedes the enc
            // pair. All four calls run before connect so the handshake can use them.
            int ret = jn.setCrt(buf, 0, buf.length,true); 
            System.out.println("setCrt="+ret);
            
            // 设置使用合法的私钥，可选
            buf = FileUtils.read("/root/sm2.user1/sm2.user1.sig.key.pem");
            // The buf variable is reused for each file that FileUtils.read loads whole into
            // memory.
            ret = jn.setKey(buf, 0, buf.length,true); 
            System.out.println("setKey="+ret);
            
            // 设置使用合法的证书，可选
            buf = FileUtils.read("/root/sm2.user1/sm2.user1.enc.crt.pem");
            ret = jn.setCrt(buf, 0, buf.length,true); 
            System.out.println("setCrt2="+ret);
            
            // 设置使用合法的私钥，可选
            buf = FileUtils.read("/root/sm2.user1/sm2.user1.enc.key.pem");
            ret = jn.setKey(buf, 0, buf.length,true); 
            System.out.println("setKey2="+ret);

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
            // With the default 1443 the header becomes "Host: <addr>:1443". The suffix is dropped
            // only for port 443.
            msg += "Host: " + addr + ((port==443)?"":(":"+port)) + "\r\n";
            msg += "Connection: Close\r\n";
            msg += "\r\n";
            os.write(msg.getBytes());
            os.flush();
            
            
            // 获取ssl信息，调试用
            System.out.println("-------------SSL Info----------------");
            System.out.println(jn.getProtocol());
            System.out.println(jn.getCipherSuite());
            byte[] peercert = new byte[8192];
            // peer_len is only reported. The certificate factory parses the first certificate from
            // the start of the 8192-byte buffer.
            int peer_len = jn.getPeerCert(peercert, 0, 8192);
            System.out.println("peer_len="+peer_len);
            CertificateFactory f = CertificateFactory.getInstance("X.509", "GMJCE");  
            X509Certificate cert = (X509Certificate)f.generateCertificate(new ByteArrayInputStream(peercert)); 
            System.out.println("peer crt="+cert);
            
            
            // 读取并打印网页内容
            System.out.println("-------------SSL Response----------------" + jn.available());
            int ch;
            buf = new byte[8192];
            // A single read returns up to 8192 bytes; ch bounds the string, so only that first
            // chunk is printed.
            ch = is.read(buf);
            System.out.println(new String(buf,0,ch));
        }
        catch(Exception e){
        	e.printStackTrace();
        }
        finally{
        	try{
        		// close runs in finally on both success and error paths, and its exceptions are
        		// swallowed.
        		jn.close();
        	}
        	catch(Exception e){
        	}
        }
    }
}
