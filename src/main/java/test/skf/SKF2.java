/*
 * Signs a short byte string with a private key held on an SKF device, then verifies it with the
 * public key from the matching certificate, printing each intermediate object. The provider is
 * registered first and the native library is initialised with the command-line argument. Only then
 * is the "SKF" keystore loaded, and its "sig" entry supplies both the certificate and the key.
 */
package test.skf;

import cn.telrorix.jce.provider.GMJCE;
import cn.telrorix.jce.skf.SKF;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class SKF2 {

    public SKF2() {
    }


    public static void main ( String arg[]) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException, CertificateException {

        // Inserting at position 1 makes this provider answer lookups for "SKF" and "SM3withSM2"
        // ahead of any other installed provider.
        Security.insertProviderAt(new GMJCE(), 1);
        System.setProperty("telrorix.skf.debug", "1");

        // This must run before KeyStore.getInstance so the keystore finds an initialised library;
        // without arg[0] it throws ArrayIndexOutOfBoundsException.
        SKF.init("mtoken_gm3000.dll", arg[0]);
        KeyStore ks = KeyStore.getInstance("SKF");
        ks.load(null, "12345678".toCharArray());
        X509Certificate crt = (X509Certificate)ks.getCertificate("sig");
        System.out.println("crt=" + crt);
        PrivateKey sigKey = (PrivateKey) ks.getKey("sig", null);
        System.out.println("priKey="+sigKey);
        PublicKey pubKey = crt.getPublicKey();
        System.out.println("pubKey="+pubKey);

        byte input[]=("11".getBytes());

        Signature signature = Signature.getInstance("SM3withSM2");
        signature.initSign(sigKey);
        signature.update(input);
        byte[] signed = signature.sign();

        System.out.println("signature.len=" + signed.length);


        // A fresh instance is taken because the signing instance is bound to the private key.
        signature = Signature.getInstance("SM3withSM2");
        signature.initVerify(pubKey);
        signature.update(input);

        boolean ok = signature.verify(signed);
        System.out.println("verify ok="+ok);
    }
}
