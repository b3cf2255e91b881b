package app.util.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.util.Logger2;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the text that the screens take in, and the small hooks that the network and key
 * store calls run through.
 */
public class StringUtils {
    private static final String TAG = "StringUtils";

    private static final Pattern EMAIL = Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");
    /**
     * 11 digits: a 1, then 3 to 9, then nine more. So 13912345678 passes and 12912345678 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 2 to 60 characters from Chinese, Latin letters, digits, the middle dot, periods, brackets
     * and spaces.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9·.()（） ]{2,60}$");
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern OTHER_ID = Pattern.compile("^[A-Za-z0-9()（）-]{1,30}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private static WeakReference<Dialog> loading = new WeakReference<>(null);
    private static final ThreadLocal<Long> operationStart = new ThreadLocal<>();

    public static boolean isEmpty(String s) {
        // Blank text counts as empty, so "  " fails every check below.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return !isEmpty(s) && EMAIL.matcher(s).matches();
    }

    /** A mainland mobile number, which is also the account name. */
    public static boolean isValidPhone(String s) {
        return !isEmpty(s) && PHONE.matcher(s).matches();
    }

    /** A person's or a unit's name. */
    public static boolean isValidName(String s) {
        return !isEmpty(s) && NAME.matcher(s).matches();
    }

    /** Card type "1" is the resident identity card, with its check digit; other types are letters and digits. */
    public static boolean isValidIdentityNum(String type, String num) {
        if (isEmpty(num)) {
            return false;
        }
        // Any type other than "1", null included, only checks for 1 to 30 letters, digits,
        // brackets or hyphens.
        if (!"1".equals(type)) {
            return OTHER_ID.matcher(num).matches();
        }
        if (!ID_CARD.matcher(num).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // A weighted sum of the first 17 digits. sum % 11 indexes ID_CHECKS, so a remainder of
            // 2 requires an X in either case.
            sum += (num.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A number with a correct check digit but an impossible birth date still fails.
        return Character.toUpperCase(num.charAt(17)) == ID_CHECKS.charAt(sum % 11) && birthDate(num) != null;
    }

    /** Whether the holder of an 18-digit identity card number is 18 or older today. */
    public static boolean isAdult(String idNo) {
        Date birth = birthDate(idNo);
        if (birth == null) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        adult.setTime(birth);
        // Someone born 2000-03-01 counts as an adult from 2018-03-01, that day included.
        adult.add(Calendar.YEAR, 18);
        return !adult.after(Calendar.getInstance());
    }

    private static Date birthDate(String idNo) {
        if (idNo == null || idNo.length() != 18) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Not lenient, so 19990230 is rejected instead of rolling over into March.
        format.setLenient(false);
        try {
            // Characters 7 to 14 hold the birth date.
            return format.parse(idNo.substring(6, 14));
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether now is still before the given time, "yyyy-MM-dd HH:mm:ss". */
    public static boolean isBeforeTime(String time) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
            return new Date().before(end);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    public static byte[] toByteArray(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /** Reads an image scaled down by a power of two to about the given size. */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size, not the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves only while both sides stay at least the target. A 4000x3000 image with a 1000x750
        // target stops at sample 4.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no keyboard to hide.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Remembers the loading indicator that dismissLoading closes. */
    public static void trackLoading(Dialog dialog) {
        // Held weakly, so a closed screen's dialog can be collected. Only the latest dialog is
        // remembered.
        loading = new WeakReference<>(dialog);
    }

    /** Closes the loading indicator that is showing, if any. */
    public static void dismissLoading() {
        Dialog dialog = loading.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A network request is about to go out. */
    public static void beforeRequest() {
        Logger2.info(TAG, "request at " + System.currentTimeMillis());
    }

    /** A key store operation starts on this thread. */
    public static void beginOperation() {
        // Kept per thread, so endOperation must run on this same thread to log the time.
        operationStart.set(System.currentTimeMillis());
    }

    /** The key store operation on this thread has ended: its time goes to the log. */
    public static void endOperation() {
        Long start = operationStart.get();
        if (start != null) {
            Logger2.info(TAG, "operation took " + (System.currentTimeMillis() - start) + " ms");
            // Cleared, so a later end without a begin logs nothing.
            operationStart.remove();
        }
    }

    public static void markSendTime() {
        Logger2.info(TAG, "sent at " + System.currentTimeMillis());
    }

    public static void markReceiveTime() {
        Logger2.info(TAG, "received at " + System.currentTimeMillis());
    }
}
