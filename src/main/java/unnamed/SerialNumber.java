/*
 * Derives a machine serial string from the first hardware address that ifconfig reports. getMAC
 * runs ifconfig through a shell and parses the output for an interface name followed by its ether
 * line. get hashes that address with MD5, turns the first 8 digest bytes into 16 uppercase hex
 * digits and groups them behind the SN prefix. Any failure along the way yields null.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Vector;

public class SerialNumber {
   public static final String FLAG_MAC = "SN";
   public static final String LINE = "-";

   /**
    * Each byte is masked to 0-255 and zero-padded to two digits, so 0x0A becomes "0A" and the
    * result is always twice as long as the length argument.
    */
   private static String toHex(byte[] bytes, int offset, int length) {
      StringBuffer buffer = new StringBuffer();

      for(int index = 0; index < length; ++index) {
         int value = bytes[index + offset] & 255;
         if(value < 16) {
            buffer.append("0");
         }

         buffer.append(Integer.toString(value, 16));
      }

      return buffer.toString().toUpperCase();
   }

   // Runs a shell command and collects its standard output followed by its error output
   private static Vector<String> runCommand(String command) {
      Vector<String> lines = new Vector<>();
      String[] args = new String[]{"/bin/sh", "-c", command};

      try {
         Process process = Runtime.getRuntime().exec(args);
         BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

         String line;
         while((line = reader.readLine()) != null) {
            lines.addElement(line);
         }

         // Stderr is read only after stdout reaches end of stream, so error lines always follow
         // output lines. Failures are swallowed, leaving whatever was collected so far.
         reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

         while((line = reader.readLine()) != null) {
            lines.addElement(line);
         }

         process.waitFor();
      } catch (Exception e) {
         ;
      }

      return lines;
   }

   public static String get() {
      String mac = getMAC();

      String hex;
      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         // A null MAC makes getBytes throw here, which is caught below and becomes a null result;
         // the bytes use the platform default charset.
         digest.update(mac.getBytes());
         hex = toHex(digest.digest(), 0, 8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }

      String upper = hex.toUpperCase();
      // The 16 hex digits split 3/3/10, e.g. ABCDEF0123456789 becomes SN-ABC-DEF-0123456789.
      return "SN-" + upper.substring(0, 3) + "-" + upper.substring(3, 6) + "-" + upper.substring(6);
   }

   // Returns the first "ether" address listed by ifconfig, skipping loopback and bond interfaces
   public static String getMAC() {
      try {
         Vector<String> lines = runCommand("/sbin/ifconfig -a");
         Vector interfaces = new Vector();
         if(lines != null && lines.size() > 0) {
            NetInterfaceInfo current = null;
            boolean awaitingEther = false;

            for(int index = 0; index < lines.size(); ++index) {
               String line = lines.elementAt(index).trim();
               String[] parts = line.split("\\s+");
               // Single-token lines are ignored. A first token ending in a colon starts a new
               // interface, and only the first ether line after it records that interface's
               // address.
               if(parts.length > 1) {
                  if(parts[0].equals("lo:")) {
                     ;
                  } else if(parts[0].startsWith("bond")) {
                     ;
                  } else if(parts[0].endsWith(":")) {
                     current = new NetInterfaceInfo();
                     current.name = parts[0];
                     awaitingEther = true;
                  } else if(parts[0].equals("ether") && awaitingEther) {
                     current.mac = parts[1];
                     interfaces.add(current);
                     awaitingEther = false;
                  }
               }
            }
         }

         if(interfaces.size() < 1) {
            return null;
         } else {
            NetInterfaceInfo first = (NetInterfaceInfo)interfaces.firstElement();
            return first.mac;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
