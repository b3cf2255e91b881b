/*
 * Checks an X.509 certificate's key-usage extension for encryption-type or signing use. A
 * certificate with no extension (a null array) passes both tests.
 */
package unnamed;

import java.security.cert.X509Certificate;

public class CertKeyUsage {
   // keyEncipherment, dataEncipherment or keyAgreement
   public static boolean encryptCert(X509Certificate certificate) {
      boolean[] keyUsage = certificate.getKeyUsage();
      return keyUsage == null || keyUsage[2] || keyUsage[3] || keyUsage[4];
   }

   // digitalSignature
   public static boolean signCert(X509Certificate certificate) {
      boolean[] keyUsage = certificate.getKeyUsage();
      return keyUsage == null || keyUsage[0];
   }
}
