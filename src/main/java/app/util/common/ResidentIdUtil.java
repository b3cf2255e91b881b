/*
 * Validates 18-character identifiers by recomputing two trailing check characters from the first
 * 16. computeCheckCode first appends a mod-11 character from weighted positions 9 to 16. It then
 * appends a mod-31 character over all 17 characters, using the charValues lookup built from
 * checkChars. isValid compares that 18-character result with the input.
 */
package app.util.common;

import java.util.HashMap;
import java.util.Map;

public class ResidentIdUtil {
	private static final int[] sequenceWeights = new int[] { 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final int[] checkWeights = new int[] { 1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30,
			28 };
	private static final Map<String, Integer> charValues = new HashMap<>();
	private static final String[] checkChars = new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A",
			"B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "T", "U", "W", "X", "Y" };

	static {
		for (int i = 0; i < checkChars.length; i++) {
			charValues.put(checkChars[i], i);
		}
	}

	public static boolean isValid(String idNumber) {
		if (idNumber == null || idNumber.length() != 18) {
			return false;
		}
		String code = computeCheckCode(idNumber);
		return idNumber.equals(code);
	}

	public static String computeCheckCode(String idNumber) {
		if (idNumber == null || idNumber.length() < 16) {
			return "";
		}
		String body = idNumber.substring(0, 16);
		// When the body does not match this pattern the method returns an empty string.
		if (!body.matches("^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{8}$")) {
			return "";
		}
		// 站点码与顺序码的校验位
		String sequence = body.substring(8, 16);
		int sum = 0;
		for (int i = 0, len = sequence.length(); i < len; i++) {
			int val = Integer.parseInt(sequence.substring(i, i + 1), 36);
			sum += val * sequenceWeights[i];
		}
		// A remainder of 1 gives 10, appended as X. A remainder of 0 gives 11, appended as 0.
		sum = 11 - (sum % 11);
		if (sum == 11) {
			body += "0";
		} else if (sum == 10) {
			body += "X";
		} else {
			body += sum;
		}
		sum = 0;
		// 计算校验码
		for (int i = 0, len = body.length(); i < len; i++) {
			String ch = body.substring(i, i + 1);
			Integer val = charValues.get(ch);
			sum += val * checkWeights[i];
		}
		// The outer % 31 maps a multiple of 31 to 0 instead of 31. A sum of 40 gives 22, the
		// character N.
		return body + checkChars[(31 - sum % 31) % 31];
	}
}
