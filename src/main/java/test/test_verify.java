/*
 * Parses a PKCS#7 signed-data structure read from a local file. It takes the first signer's
 * signature bytes and the first certificate's EC public key, and checks that signature with
 * SM3withSM2 over the fixed text "Hello". The providers are loaded reflectively and placed ahead
 * of all others before any parsing or signature lookup.
 */
package test;

import cn.telrorix.sun.security.pkcs.PKCS7;
import cn.telrorix.sun.security.pkcs.SignerInfo;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPublicKey;
import java.util.Base64;

public class test_verify {


    public static void main(String[] args) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, InvalidKeyException, NoSuchAlgorithmException, SignatureException {
        // Loading through Class.forName means the providers are only needed at run time, and a
        // failure surfaces as one of the reflective exceptions declared on main; positions 1 and 2
        // put GMJCE first and GMJSSE second.
        Security.insertProviderAt((Provider) Class.forName("cn.telrorix.jce.provider.GMJCE").newInstance(), 1);
        Security.insertProviderAt((Provider) Class.forName("cn.telrorix.jsse.provider.GMJSSE").newInstance(), 2);
        String s = "MIIFLAYJKoZIhvcNAQcCoIIFHTCCBRkCAQExDjAMBggqgRzPVQGDEQUAMAsGCSqGSIb3DQEHAaCCA/owggP2MIIDoaADAgECAhRNCc05cF6KQzvh/sYMHAgNDWG3LDAMBggqgRzPVQGDdQUAMHMxCzAJBgNVBAYTAkNOMS0wKwYDVQQKDCTlm5vlt53lpKnlupzpk7booYzogqHku73mnInpmZDlhazlj7gxGDAWBgNVBAsMD1NNMuivgeS5puezu+e7nzEbMBkGA1UEAwwS5Zub5bed5aSp5bqc6ZO26KGMMB4XDTE4MTAxNzA4MDEwOVoXDTE5MTAxNzA4MDEwOVowggEgMQswCQYDVQQGEwJDTjEPMA0GA1UECAwG5Zub5bedMQ8wDQYDVQQHDAbmiJDpg70xLTArBgNVBAoMJOWbm+W3neWkqeW6nOmTtuihjOiCoeS7veaciemZkOWFrOWPuDEvMC0GA1UECwwmUFJPSkVDVDrlm5vlt53lpKnlupzpk7booYzmiYvmnLrpk7booYwxIzAhBgkqhkiG9w0BCQEWFG1vYmlsZWJhbmtAdGlhbmZ1LmNuMRAwDgYDVQQLDAdVVFlQRTowMREwDwYDVQQLDAhVT1JERVI6MTEZMBcGA1UECwwQU05UWVBFOjEwOTAxMDAwMTEbMBkGA1UEBAwSNTExMDIzMTk3NTEwMjUyMTc3MQ0wCwYDVQQDDARuYW1lMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEcPOJmcgTYK+6oFigkCdLrYVgB6V1+2kOamJNP9R5SQg83Erd5VcPllV0gbA1ubHnpSYddwL6ZHlCHGKN/N80OqOCAWAwggFcMAkGA1UdEwQCMAAwCwYDVR0PBAQDAgbAMFMGCCsGAQUFBwEBBEcwRTBDBggrBgEFBQcwAoY3aHR0cDovLzE4Mi4xMzguMTAxLjE4Mjo1MDgxL1RvcENBL2NhY2VydC90ZmJhbmtfc20yLmNydDBuBgNVHR8EZzBlMGOgYaBfhl1odHRwOi8vMTgyLjEzOC4xMDEuMTgyOjUwODEvVG9wQ0EvcHVibGljL2l0cnVzY3JsP0NBPTU2NUYzNTYwN0NBREY4NzYzRDc4QTZFNzVFRjczQ0Y2MUVFM0E5NTYwHwYDVR0jBBgwFoAU6DUEKH3op2fD+9rlpqBNFYEqToUwHQYDVR0OBBYEFIVcmLEAVWjwDkk8lKDQ4tclA4JWMD0GA1UdIAQ2MDQwMgYGKoEchvAGMCgwJgYIKwYBBQUHAgEWGmh0dHA6Ly93d3cuc2NjYS5jb20uY24vY3BzMAwGCCqBHM9VAYN1BQADQQDyl0Nf0Bd30nvZXDS37HSdTXuk0nOgMe52iusWKj9N26hTJbAJczc4DXy/IpV9goIFXbjV0Qckw6rzmn40bzbQMYH4MIH1AgEBMIGLMHMxCzAJBgNVBAYTAkNOMS0wKwYDVQQKDCTlm5vlt53lpKnlupzpk7booYzogqHku73mnInpmZDlhazlj7gxGDAWBgNVBAsMD1NNMuivgeS5puezu+e7nzEbMBkGA1UEAwwS5Zub5bed5aSp5bqc6ZO26KGMAhRNCc05cF6KQzvh/sYMHAgNDWG3LDAMBggqgRzPVQGDEQUAMAwGCCqBHM9VAYItBQAERjBEAiBBIreQ/aQq+C386PCE0GZGifixQJ7gFAYs1HfzLcNh1QIgYVIUQONSM6C2vFgf6glrPBtkZ0npkeeeliJ7ufapBgQ=";
        Base64.getDecoder().decode(s);

        byte[] cmp = FileUtils.read("/Users/sample/Downloads/tf1.ber");
        // The file must hold an encoded PKCS#7 ContentInfo for this constructor to parse.
        PKCS7 p7 = new PKCS7(cmp);
        SignerInfo[] sis = p7.getSignerInfos();
        // This prints the array reference, not the contents of the signers.
        System.out.println(sis);
        // Only the first SignerInfo is checked, so a structure with no signers throws here; its
        // encrypted digest is the raw signature value.
        byte[] sig = sis[0].getEncryptedDigest();
        X509Certificate[] chain = p7.getCertificates();
        // chain[0] is taken to be the signer's certificate, and the cast fails with
        // ClassCastException if its key is not an EC key.
        ECPublicKey cp = (ECPublicKey) chain[0].getPublicKey();
        System.out.println("pubkey=" + cp);
        Signature signature = Signature.getInstance("SM3withSM2");
        signature.initVerify(cp);
        // The data is not taken from the PKCS7; the literal "Hello" in UTF-8 is hashed instead, so
        // the check passes only if that exact text was what was signed.
        signature.update("Hello".getBytes("UTF-8"));
        boolean result = signature.verify(sig);
        System.out.println("signature ok=" + result);
    }
}
