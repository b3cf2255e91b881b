/*
 * Masks personal values for display and classifies characters as Chinese or Latin. maskValue hides
 * the middle of a string based on its length alone. maskAlternatingChars uses containsChinese to
 * choose a path. For Latin text it keeps the first word and the first letter of each later word.
 * For text with Chinese characters it masks every odd-indexed character. isChineseChar and
 * isAlphabetic are independent checks.
 */
package app.util.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaskUtil {
    // 掩码
    private static final String maskSymbol = "*";
    private static final int maskLength = 6;
    /**
     * 处理脱敏字符串
     *
     * @param value
     * @return
     */
    public static String maskValue(String value) {
        if (value == null || "".equals(value)) {
            return value;
        }
        // 字符串长度
        int strLength = value.length();
        // 截取长度
        int subStringLength = (strLength / 2) - 1;
        // mode, the parity of the length, is only read for values of one or two characters.
        int mode = strLength % 2;
        StringBuilder maskName = new StringBuilder();
        if (strLength > 2) {
            // Length 3 keeps the first and last characters, so abc becomes a*c.
            if (subStringLength <= 0) {
                maskName.append(value.substring(0, 1));
                maskName.append(maskSymbol);
                maskName.append(value.substring(strLength - 1, strLength));
            } else {
                if (subStringLength >= 3 && 7 != strLength) {
                    // From length 8 the mask is always six stars, the prefix keeps (length-6)/2
                    // characters and the suffix keeps one more. So 12345678 gives 1******78, and
                    // 1234567890 gives 12******890.
                    int maskSubStringLength = (strLength - 6) / 2;
                    maskName.append(value.substring(0, maskSubStringLength));
                    for (int i = 0; i < maskLength; i++) {
                        maskName.append(maskSymbol);
                    }
                    maskName.append(value.substring(strLength - (maskSubStringLength + 1), strLength));
                } else {
                    // Lengths 4 to 7 keep only the first and last characters, so abcd becomes
                    // a**d.
                    int maskSubStringLength = strLength - 2;
                    maskName.append(value.substring(0, 1));
                    for (int i = 0; i < maskSubStringLength; i++) {
                        maskName.append(maskSymbol);
                    }
                    maskName.append(value.substring(strLength - 1, strLength));
                }
            }
        } else {
            // One character becomes a single star. Two characters keep only the second, so ab
            // becomes *b.
            if (mode == 1) {
                return maskSymbol;
            } else {
                maskName.append(maskSymbol);
                maskName.append(value.charAt(strLength - 1));
            }
        }
        return maskName.toString();
    }

    public static boolean isChineseChar(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock
                .of(ch);
        // Besides ideographs this also accepts general punctuation, CJK punctuation, and halfwidth
        // or fullwidth forms, so a fullwidth comma returns true.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
            return true;
        }
        return false;
    }

    public static boolean containsChinese(String name) {

        // 常用汉字范围
        String regEx = "[\\u4e00-\\u9fa5]+";

        // find succeeds on the first character anywhere in name that lies in U+4E00 to U+9FA5, so
        // one such character in mixed text is enough.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(name);

        if (matcher.find()) {// true：包含汉字
            return true;
        }
        return false;
    }

    public static boolean isAlphabetic(String charaString) {
        // matches needs the whole string to fit, so only ASCII letters pass, and the empty string
        // also returns true because of the star.
        return charaString.matches("^[a-zA-Z]*");
    }


    public static String maskAlternatingChars(String value) {
        if (value == null || "".equals(value)) {
            return value;
        }

        int length = value.length();
        StringBuilder builder = new StringBuilder();
        String symbol = "*";
        String blank = " ";
        String content;
        // Text before the first space is copied unchanged. After it, each space and the character
        // that follows it are kept and every other character becomes a star, so John Ronald Smith
        // becomes John R***** S****.
        if (!containsChinese(value)) {
            int begin = 0;
            for (; begin < length; begin++) {
                content = value.substring(begin, begin + 1);
                if (blank.equals(content)) {
                    break;
                }
                builder.append(content);
            }
            while (begin < length) {
                //是空格的,两个都不处理
                if (blank.equals(value.substring(begin, begin + 1))) {
                    // When a space is one of the last two characters, the rest is copied unchanged
                    // and the loop ends, so Ann B stays Ann B.
                    if (begin + 2 >= length) {
                        builder.append(value.substring(begin, begin + (length - begin)));
                        break;
                    }
                    builder.append(value.substring(begin, begin + 2));
                    begin += 2;
                } else {
                    builder.append(symbol);
                    begin += 1;
                }
            }
        } else {//如果是汉字的每次取第一个和第二个位置*
            // A single Chinese character sends the whole value here. Even indexes are kept and odd
            // ones are masked, so a three-character name keeps its first and last characters.
            for (int begin = 0; begin < length; begin++) {
                content = value.substring(begin, begin + 1);
                if (begin % 2 == 1) {
                    builder.append(symbol);
                } else {
                    builder.append(content);
                }
            }

        }
        value = builder.toString();
        return value;
    }
}
