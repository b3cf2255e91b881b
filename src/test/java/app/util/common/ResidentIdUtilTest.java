/*
 * Checks ResidentIdUtil.isValid on 18-character credit codes with two check characters, and its
 * rejection of bad ones.
 */
package app.util.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResidentIdUtilTest {

    @Test
    public void acceptsCreditCodesWhoseTwoCheckCharactersMatch() {
        assertTrue(ResidentIdUtil.isValid("91350100M000100Y43"));
        // an organisation check digit of 10 is written X
        assertTrue(ResidentIdUtil.isValid("91310000MA1FL1MMXL"));
    }

    @Test
    public void rejectsWrongCheckCharactersAndLengths() {
        // Cases in order: a wrong last check character, a wrong 17th character, 17 characters, and
        // null.
        assertFalse(ResidentIdUtil.isValid("91350100M000100Y44"));
        assertFalse(ResidentIdUtil.isValid("91350100M000100X43"));
        assertFalse(ResidentIdUtil.isValid("91350100M000100Y4"));
        assertFalse(ResidentIdUtil.isValid(null));
    }
}
