/*
 * Checks StringUtils' ID-number, adult, phone, email, name, empty and time-comparison rules.
 */
package app.util.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StringUtilsTest {

    /**
     * Builds a valid 18-digit ID: region 110105, the birth date as yyyyMMdd, sequence 002, then
     * the check character at index (weighted sum mod 11) in "10X98765432".
     */
    private static String idBornOn(Calendar day) {
        String body = "110105" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(day.getTime()) + "002";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weights[i];
        }
        return body + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void identityNumbersOfTypeOneNeedTheirCheckDigitAndADate() {
        assertTrue(StringUtils.isValidIdentityNum("1", "11010519491231002X"));
        assertTrue(StringUtils.isValidIdentityNum("1", "11010519491231002x"));
        // The same body as the valid case but with check digit 1, a month of 13, and only 16
        // digits.
        assertFalse(StringUtils.isValidIdentityNum("1", "110105194912310021"));
        assertFalse(StringUtils.isValidIdentityNum("1", "110105194913310021"));
        assertFalse(StringUtils.isValidIdentityNum("1", "1101051949123100"));
        // other card types are letters and digits only
        assertTrue(StringUtils.isValidIdentityNum("2", "E12345678"));
        assertFalse(StringUtils.isValidIdentityNum("2", "E1234 5678"));
    }

    @Test
    public void adultFromTheEighteenthBirthdayOn() {
        Calendar day = Calendar.getInstance();
        // A birthday exactly 18 years before today counts as adult; one day later does not.
        day.add(Calendar.YEAR, -18);
        assertTrue(StringUtils.isAdult(idBornOn(day)));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(StringUtils.isAdult(idBornOn(day)));
        // A string too short to hold a birth date is not adult.
        assertFalse(StringUtils.isAdult("12345"));
    }

    @Test
    public void phoneEmailAndNameChecks() {
        assertTrue(StringUtils.isValidPhone("13812345678"));
        // Rejects a second digit of 2 and a 10-digit number.
        assertFalse(StringUtils.isValidPhone("12812345678"));
        assertFalse(StringUtils.isValidPhone("1381234567"));
        assertTrue(StringUtils.isEmail("user.name@example.com"));
        assertFalse(StringUtils.isEmail("user@example"));
        assertTrue(StringUtils.isValidName("张三"));
        assertTrue(StringUtils.isValidName("某某科技有限公司（北京）"));
        assertFalse(StringUtils.isValidName("张"));
        assertFalse(StringUtils.isValidName("a<b>"));
        assertTrue(StringUtils.isEmpty("  "));
    }

    @Test
    public void beforeTimeComparesWithNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR, 1);
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.HOUR, -1);
        // A time one hour ahead is "before" (still to come); an hour past or an unparseable text
        // is not.
        assertTrue(StringUtils.isBeforeTime(format.format(later.getTime())));
        assertFalse(StringUtils.isBeforeTime(format.format(earlier.getTime())));
        assertFalse(StringUtils.isBeforeTime("tomorrow"));
    }
}
