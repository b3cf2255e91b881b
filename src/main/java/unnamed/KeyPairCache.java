/*
 * Hands out RSA key pairs of 512 or 1024 bits. Each size is created on its first request and
 * reused afterwards. Both sizes live in a two-element slot array that also serves as the lock, so
 * concurrent callers never generate the same size twice.
 */
package unnamed;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

public final class KeyPairCache {
   private static final int SLOT_512 = 0;
   private static final int SLOT_1024 = 1;
   private final KeyPairSlot[] slots = new KeyPairSlot[]{new KeyPairSlot(null, null), new KeyPairSlot(null, null)};

   public KeyPair getKeyPair(boolean shortKey, SecureRandom random) {
      synchronized(this.slots) {
         int slot;
         int keySize;
         if(shortKey) {
            keySize = 512;
            slot = 0;
         } else {
            keySize = 1024;
            slot = 1;
         }

         // Generate the RSA key pair lazily on first request and cache it in its slot
         KeyPair pair = KeyPairSlot.pairOf(this.slots[slot]);
         // If generation throws, the exception is dropped and the pair from the slot lookup (null
         // in this branch) is returned, so the next call tries again.
         if(pair == null) {
            try {
               KeyPairGenerator generator = KeyPairGeneratorFactory.getInstance("RSA");
               generator.initialize(keySize, random);
               this.slots[slot] = new KeyPairSlot(generator.genKeyPair(), null);
               pair = KeyPairSlot.pairOf(this.slots[slot]);
            } catch (Exception e) {
               ;
            }
         }

         return pair;
      }
   }
}
