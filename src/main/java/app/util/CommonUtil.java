/*
 * Static helpers for signing request parameters, masking personal data for display, parsing small
 * text formats, and a few Android lookups and UI tasks. Signing starts at signParams or
 * buildRequestToken. Each turns a TreeMap into a key-sorted string and then hashes or signs it.
 * The RSA path in signParams goes through signRsaWithKeyString, which loads a PKCS#8 key with
 * loadPrivateKey and signs with rsaSign. Each mask method takes one string and returns a display
 * copy with asterisks in place of most characters. No state is kept between calls; the fields are
 * constant compiled patterns.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.util.common.StringUtils;

import com.renlelio.CMC.utils.beandata.LinkageJsonBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONArray;

public class CommonUtil {
    /**
     * 邮箱正则
     */
    private static final Pattern EMAIL_PATTERN = Pattern
            .compile("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
    /**
     * 手机号正则
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(13|15|18)\\d{9}$");
    /**
     * 银行卡号正则
     */
    private static final Pattern BANK_CARD_PATTERN = Pattern.compile("^[0-9]{16,19}$");

    /**
     * Takes raw PKCS#8 DER bytes, while signRsaWithKeyString takes the same key as Base64 text;
     * both return a Base64 SHA1withRSA signature.
     */
    public static String signRsa(String text, byte[] privateKey, String charset)
            throws Exception {
        PrivateKey priKey = loadPrivateKey("RSA", privateKey);

        return rsaSign(text, priKey, charset);
    }

    /**
     * The signature arrives as Base64 text and is decoded before verify. With a null or empty
     * charset the platform default encoding is used, so signer and verifier must encode the text
     * the same way. Any exception reaches the caller.
     */
    public static boolean verifyRsa(String text, String sign, PublicKey pubKey,
                                    String charset) throws Exception {
        try {
            Signature signatureChecker = Signature
                    .getInstance("SHA1WithRSA");
            signatureChecker.initVerify(pubKey);

            if (charset == null || "".equals(charset))
                signatureChecker.update(text.getBytes());
            else
                signatureChecker.update(text.getBytes(charset));

            byte[] encodedKey = sign.getBytes();
            encodedKey = Base64.decodeBase64(encodedKey);

            return signatureChecker.verify(encodedKey);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Mutates the caller's map: any "sign" entry is dropped for good, and entries with null or
     * empty values are skipped. For MD5, appkey joins the map as "key" and is removed after
     * hashing. Example: {b=2, a=1, sign=x} with MD5 gives "a=1&b=2&key=K", which goes to md5Hex.
     * For SM2, appkey is parsed as an SM2 private key; for any other type it is Base64 PKCS#8 RSA
     * key text.
     */
    public static String signParams(TreeMap<String, String> params, String appkey, String signType) throws Exception {
        params.remove("sign");
        String sign = "";
        if ("MD5".equals(signType)) {
            // Because the map is a TreeMap, "key" is placed in sorted order rather than last, e.g.
            // after "appid" and before "name".
            params.put("key", appkey);
        }
        StringBuilder sb = new StringBuilder();
        Entry<String, String> kv;

        for (Iterator<Entry<String, String>> iter =
             params.entrySet().iterator(); iter.hasNext(); ) {
            kv = iter.next();

            if (kv.getValue() != null && kv.getValue().length() > 0) {
                sb.append(kv.getKey())
                        .append("=").append(kv.getValue()).append("&");
            }
        }
        // Removes the trailing "&". The guard covers a map whose values are all empty, which
        // leaves the builder empty.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        if ("MD5".equals(signType)) {
            sign = CommonUtil.md5Hex(sb.toString().getBytes("UTF-8"));
            params.remove("key");
        } else if ("SM2".equals(signType)) {
            System.out.println(sb.toString());
            // The "appid" value from params, or null if absent, is passed with the UTF-8 bytes of
            // the joined string.
            sign = Sm2Crypto.sign(Sm2Crypto.parsePrivateKey(appkey), params.get("appid"), sb.toString().getBytes("UTF-8"));
        } else {
            sign = CommonUtil.signRsaWithKeyString(sb.toString(), appkey, "UTF-8");
        }

        return sign;
    }

    /**
     * 姓名掩码
     *
     * @param realName
     * @return
     */
    public static String maskName(String realName) {
        // Keeps the first character and puts one asterisk in place of each remaining one, so
        // length is preserved: "Alice" gives "A****".
        if (StringUtils.isEmpty(realName)) {
            return "";
        }

        StringBuilder newUserName = new StringBuilder();
        newUserName.append(realName.subSequence(0, 1));
        for (int i = 0; i < realName.length() - 1; i++) {
            newUserName.append("*");
        }

        return newUserName.toString();
    }

    /**
     * 邮箱掩码
     *
     * @param email
     * @return
     */
    public static String maskEmail(String email) {
        if (!StringUtils.isEmail(email)) {
            return "";
        }
        String local = email.substring(email.indexOf("@"));
        StringBuilder newUserName = new StringBuilder();
        newUserName.append(email.subSequence(0, 1));
        for (int i = 0; i < email.length() - local.length() - 1; i++) {
            newUserName.append("*");
        }
        newUserName.append("@");

        local = local.substring(1);
        for (int i = 0; i < local.length(); i++) {
            newUserName.append("*");
        }

        return newUserName.toString();
    }

    /**
     * 身份证掩码
     *
     * @param IDCard
     * @return
     */
    public static String maskIdNumber(String IDCard) {
        if (StringUtils.isEmpty(IDCard)) {
            return "";
        }
        // Matches only when the first character is a digit, every middle one is a digit and the
        // last is a word character, as in an ID ending in X. The replacement always has 16
        // asterisks, so only 18-character input keeps its length. A non-matching input comes back
        // unchanged.
        String replaceAll = IDCard.replaceAll("(\\d{1})\\d{" + (IDCard.length() - 2) + "}(\\w{1})", "$1****************$2");
        return replaceAll;
    }

    /**
     * 证件号掩码，保留首尾各一位
     *
     * @param IDCard
     * @return
     */
    public static String maskSensitiveText(String IDCard) {
        if (StringUtils.isEmpty(IDCard)) {
            return "";
        }
        // One asterisk for each character between the first and the last: "AB12345" gives
        // "A*****5". The pattern uses \S, so input containing whitespace does not match and is
        // returned as is.
        int number = IDCard.length() - 2;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < number; i++) {
            stringBuffer.append("*");
        }
        String replaceAll = IDCard.replaceAll("(\\S{1})\\S{" + number + "}(\\S{1})", "$1" + stringBuffer.toString() + "$2");
        return replaceAll;
    }


    /**
     * Lines are joined without their line breaks and decoded with the default charset. On
     * IOException, whatever was read so far is returned, possibly an empty string.
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try {
            AssetManager mngr = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(mngr.open(fileName)));
            String str;

            while ((str = reader.readLine()) != null) {
                text.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Splits on commas and then at the first '=' of each segment: "a=1,b=2=3" gives {a=1, b=2=3}.
     * A later duplicate key overwrites an earlier one. A segment without '=' makes indexOf return
     * -1, and substring then throws.
     */
    public static Map<String, String> parseParams(String params) {
        Map<String, String> paramsList = new HashMap<String, String>();
        String param;
        int start = 0;
        int len = params.length();

        while (start < len) {
            int end = params.indexOf(',', start);

            if (end == -1)
                end = params.length();

            param = params.substring(start, end);
            int index = param.indexOf('=');

            paramsList.put(param.substring(0, index),
                    param.substring(index + 1, param.length()));

            // end equals the length only for the last segment, meaning no comma is left to read.
            if (end == params.length()) {
                break;
            }

            start = end + 1;
        }

        return paramsList;
    }

    /**
     * Expects DER-encoded PKCS#8 bytes; loadPublicKey below expects X.509 SubjectPublicKeyInfo
     * bytes.
     */
    public static PrivateKey loadPrivateKey(String algorithm, byte[] priKey)
            throws Exception {
        KeyFactory keyFactory = KeyFactory
                .getInstance(algorithm);
        PrivateKey privateKey = keyFactory
                .generatePrivate(new PKCS8EncodedKeySpec(priKey));
        return privateKey;
    }

    public static PublicKey loadPublicKey(String algorithm, byte[] pubKey)
            throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

        PublicKey publicKey = keyFactory
                .generatePublic(new X509EncodedKeySpec(pubKey));

        return publicKey;
    }

    /**
     * Always 17 digits: year (4), month, day, hour, minute and second (2 each), then milliseconds
     * (3). They are computed in GMT+08 whatever the device time zone.
     */
    public static String currentTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS");
        TimeZone beijingTZ = TimeZone.getTimeZone("GMT+08");
        format.setTimeZone(beijingTZ);

        Date now = new Date();
        String ts = "";
        try {
            ts = format.format(now);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ts;
    }

    /**
     * Reads versionName from the app's own package info and returns "" when the lookup throws
     * NameNotFoundException.
     */
    public static String getVersionName(Context mContext) {
        String version = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
            version = info.versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    public static String getVersionNameOrEmpty(Context mContext) {
        String version = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    mContext.getPackageName(), 0);
            version = info.versionName;

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Parses and re-formats with one pattern, so single-digit fields gain leading zeros and
     * out-of-range fields roll over under lenient parsing, e.g. minute 61 moves into the next
     * hour. Unparsable input returns null.
     */
    public static String formatDateTimeString(String dateTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = null;
        try {
            Date date = format.parse(dateTime);
            result = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = null;
        try {
            result = format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Each pair of hex digits becomes one char with code 0 to 255: "4142" gives "AB". An odd
     * length makes the last substring throw, and non-hex pairs throw NumberFormatException.
     */
    public static String hexToString(String value) {
        final StringBuilder sbu = new StringBuilder("");
        for (int i = 0; i < value.length(); i += 2) {
            sbu.append((char) Integer.parseInt(value.substring(i, i + 2), 16));
        }

        return sbu.toString();
    }

    /**
     * 银行卡掩码
     *
     * @param bankCard
     * @return
     */
    public static String maskBankCard(String bankCard) {
        // Input longer than 10 characters keeps its first 6 and last 4 with exactly four asterisks
        // between, so the result is always 14 chars: "1234567890123456" gives "123456****3456".
        // Shorter input is returned unchanged.
        if (bankCard.length() > 10) {
            bankCard = bankCard.substring(0, 6) + "****" + bankCard.substring(bankCard.length() - 4);
        }
        return bankCard;
    }

    /**
     * 点击空白处隐藏软键盘
     *
     * @param event
     * @param view
     * @param activity
     */
    public static void hideKeyboardOnTouchOutside(MotionEvent
                                                          event, View view, Activity activity) {
        // Acts only for an EditText. The edit box's rectangle is built from its window location
        // and size, and a touch outside it hides the keyboard through the view's window token.
        // Exceptions are printed and swallowed.
        try {
            if (view != null && view instanceof EditText) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                view.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + view.getHeight();
                int right = left + view.getWidth();
                if (event.getRawX() < left || event.getRawX() > right || event.getY() < top || event.getRawY() > bottom) {
                    // 点击位置在输入框之外，隐藏软键盘
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 手机号掩码
     *
     * @param mobile
     * @return
     */
    public static String maskPhone(String mobile) {
        // Input longer than 7 characters keeps its first 3 and last 4: "13812345678" gives
        // "138****5678". Shorter input is returned unchanged.
        if ((mobile.length() > 7)) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
        }
        return mobile;
    }

    /**
     * 校验是否是base64编码
     *
     * @param inputStr
     * @return
     */
    public static boolean isBase64(String inputStr) {
        if (inputStr == null || inputStr.length() == 0) {
            return false;
        }

        // Only the length and the alphabet are checked, so "abc" fails on length while "a=b="
        // passes, since '=' is accepted at any position.
        if (inputStr.length() % 4 != 0) {
            return false;
        }

        char[] chars = inputStr.toCharArray();

        for (char ch : chars) {
            if (ch >= 'a' && ch <= 'z')
                continue;

            if (ch >= 'A' && ch <= 'Z')
                continue;

            if (ch >= '0' && ch <= '9')
                continue;

            if (ch == '+' || ch == '/' || ch == '=')
                continue;

            return false;
        }

        return true;
    }

    public static String md5Hex(byte[] input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(input);

            byte[] resultByteArray = messageDigest.digest();
            StringBuffer resultString = new StringBuffer(32);

            for (int i = 0; i < resultByteArray.length; i++) {
                // Masking with 0xFF maps the signed byte into 0..255, and values under 16 get a
                // leading '0', so 0x0A becomes "0a" and the result is always 32 lowercase hex
                // characters.
                int item = resultByteArray[i] & 0xFF;

                if (item < 16) {
                    resultString.append('0');
                }
                resultString.append(Integer.toString(item, 16).toLowerCase());
            }
            return resultString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable, the input bytes decoded with the default charset are returned
            // instead of a digest.
            return new String(input);
        }
    }

    /**
     * 证件号掩码
     *
     * @param certNo
     * @return
     */
    public static String maskCertificateNo(String certNo) {
        // Keeps the first 3 and last 2 characters and puts one asterisk for each character between
        // them: "ABC12345XY" gives "ABC*****XY". Input shorter than 3 characters throws in
        // subSequence.
        if (StringUtils.isEmpty(certNo)) {
            return "";
        }

        StringBuilder newCertNo = new StringBuilder();
        newCertNo.append(certNo.subSequence(0, 3));
        for (int i = 0; i < certNo.length() - 5; i++) {
            newCertNo.append("*");
        }
        newCertNo.append(certNo.substring(certNo.length() - 2));
        return newCertNo.toString();
    }

    /**
     * 护照掩码
     *
     * @param passport
     * @return
     */
    public static String maskPassport(String passport) {
        // Lengths 1 and 2 are fully masked, lengths 3 and 4 keep the first and last characters,
        // and longer input keeps two at each end: "E12345678" gives "E1*****78".
        if (StringUtils.isEmpty(passport)) {
            return "";
        }
        int length = passport.length();
        if (length == 1) {
            return "*";
        }
        if (length == 2) {
            return "**";
        }
        if (length == 3) {
            return passport.charAt(0) + "*" + passport.charAt(2);
        }
        if (length == 4) {
            return passport.charAt(0) + "**" + passport.charAt(3);
        }
        StringBuilder newPassport = new StringBuilder();
        newPassport.append(passport.subSequence(0, 2));
        for (int i = 0; i < passport.length() - 4; i++) {
            newPassport.append("*");
        }
        newPassport.append(passport.substring(passport.length() - 2));
        return newPassport.toString();
    }

    /**
     * 解析联动数据的 JSON 数组
     *
     * @param result
     * @return
     */
    public static ArrayList<LinkageJsonBean> parseLinkageList(String result) {
        // Each array element is turned back into JSON text and mapped by Gson onto
        // LinkageJsonBean. A non-object element makes optJSONObject return null, and toString then
        // throws. Any failure stops the loop and returns the beans parsed so far, or an empty list
        // for invalid JSON.
        ArrayList<LinkageJsonBean> pkcardlist = new ArrayList<LinkageJsonBean>();

        try {
            JSONArray mJsonArray = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < mJsonArray.length(); i++) {
                pkcardlist.add(gson.fromJson(mJsonArray.optJSONObject(i).toString(),
                        LinkageJsonBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkcardlist;
    }

    /**
     * Removes "sign" from the caller's map. Unlike signParams, pairs are joined with no separator:
     * {a=1, b=2} with path "/p" gives "a=1b=2/p". This is MD5-hex hashed, the secret is appended
     * to the hex string, and the result is passed to HashUtil.sha1.
     */
    public static String buildRequestToken(TreeMap<String, String> params, String secret, String urlpath) throws Exception {
        String token = "";
        params.remove("sign");

        StringBuilder sb = new StringBuilder();
        Entry<String, String> kv;

        for (Iterator<Entry<String, String>> iter =
             params.entrySet().iterator(); iter.hasNext(); ) {
            kv = iter.next();

            if (kv.getValue() != null && kv.getValue().length() > 0) {
                sb.append(kv.getKey())
                        .append("=").append(kv.getValue()).append("");
            }
        }
        Logger2.info("RealNameModel", "请求参数sb：" + sb.toString() + urlpath);
        String sign = CommonUtil.md5Hex((sb.toString() + urlpath).getBytes("UTF-8"));
        String MD5sercet = sign + secret;
        token = HashUtil.sha1(MD5sercet);
        Logger2.info("RealNameModel", "请求参数token：" + token);
        return token;
    }

    /**
     * priKey is Base64 text of PKCS#8 DER bytes; it is decoded before the key is loaded.
     */
    public static String signRsaWithKeyString(String text, String priKey, String charset)
            throws Exception {
        PrivateKey privateKey = loadPrivateKey("RSA", Base64.decodeBase64(priKey.getBytes()));
        return rsaSign(text, privateKey, charset);
    }

    /**
     * Signs with SHA1withRSA. A null or empty charset falls back to the platform default, and the
     * signature is returned as Base64 text on a single line.
     */
    public static String rsaSign(String text, PrivateKey priKey, String charset)
            throws Exception {
        Signature signatureChecker = Signature.getInstance("SHA1WithRSA");
        signatureChecker.initSign(priKey);

        if (charset == null || "".equals(charset)) {
            signatureChecker.update(text.getBytes());
        } else {
            signatureChecker.update(text.getBytes(charset));
        }
        byte[] signature = signatureChecker.sign();

        return new String(Base64.encodeBase64(signature));
    }
}
