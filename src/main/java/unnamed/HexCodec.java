/*
 * Converts between byte arrays and hexadecimal strings using two lookup tables that are filled
 * once in a static block. Encoding always emits uppercase digits, and decoding accepts either
 * case.
 */
package unnamed;

public final class HexCodec {

    private static final int HEX_RADIX = 16;
    private static final int TABLE_SIZE = 0x80;
    /**
     * Indexed by character code below 0x80; any entry left at -1 marks a character that is not a
     * hex digit.
     */
    private static final byte[] DECODE_TABLE = new byte[TABLE_SIZE];
    private static final char[] ENCODE_TABLE = new char[16];

    static {
        int i;
        for (i = 0; i < TABLE_SIZE; i++) {
            DECODE_TABLE[i] = ((byte) -1);
        }
        // Maps '0' to '9' (codes 48 to 57) to the values 0 to 9.
        for (i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = ((byte) (i - 48));
        }
        // Maps both 'A'-'F' and 'a'-'f' to 10-15, so decoding is case-insensitive.
        for (i = 70; i >= 65; i--) {
            DECODE_TABLE[i] = ((byte) (i - 65 + 10));
        }
        for (i = 102; i >= 97; i--) {
            DECODE_TABLE[i] = ((byte) (i - 97 + 10));
        }
        for (i = 0; i < 10; i++) {
            ENCODE_TABLE[i] = ((char) (i + 48));
        }
        for (i = 10; i <= 15; i++) {
            ENCODE_TABLE[i] = ((char) (i + 65 - 10));
        }
    }

    public static byte[] decode(String in) {
        if (in == null) {
            return null;
        }
        int length = in.length();

        // Odd-length input cannot form whole bytes, so it yields null rather than throwing.
        if (length % 2 != 0) {
            return null;
        }
        char[] ac = in.toCharArray();

        byte abyte1[] = new byte[length / 2];
        for (int i = 0; i < abyte1.length; i++) {
            char ch = ac[i * 2];
            // Characters at or above 0x80 would index past the table, so they are treated as
            // invalid first.
            byte byte0 = ch >= TABLE_SIZE ? -1 : DECODE_TABLE[ch];
            if (byte0 == -1) {
                return null;
            }
            ch = ac[i * 2 + 1];
            byte byte1 = ch < TABLE_SIZE ?
                DECODE_TABLE[ch] : -1;
            if (byte1 == -1) {
                return null;
            }
            // The high nibble comes first; for example, "3F" gives 3 << 4 | 15 = 0x3F.
            abyte1[i] = (byte) (byte0 << 4 | byte1);
        }

        return abyte1;
    }

    public static String encode(byte[] in) {
        if (in == null) {
            return null;
        }
        return encode(in, 0, in.length);
    }

    public static String encode(byte[] bytes, int offset, int length) {
        if (bytes == null) {
            return null;
        }
        char[] chars = new char[length * 2];
        for (int i = 0; i < length; i++) {
            int ch = bytes[i + offset];
            // Shifts signed bytes into the 0-255 range; for example, -1 becomes 255 and encodes as
            // "FF".
            if(ch < 0) {
                ch += 256;
            }
            chars[i * 2] = ENCODE_TABLE[ch >> 4];
            chars[i * 2 + 1] = ENCODE_TABLE[ch & 0xF];
        }

        return new String(chars);
    }

}
