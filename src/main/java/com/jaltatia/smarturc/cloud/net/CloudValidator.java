/*
 * Input checks and text helpers for the cloud account screens. They cover password strength and
 * validity, email and phone formats, blank fields, mapping server error codes to string resources,
 * and a registration notice whose key text links to the user's mail provider. Every string lookup
 * goes through getString, which reads resources from the application context and turns a missing
 * resource into empty text instead of an exception.
 */
package com.jaltatia.smarturc.cloud.net;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.EditText;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.MainApplication;

public class CloudValidator {
	public static int LEVEL_WEAK = 0;
	public static int LEVEL_MEDIUM = 1;
	public static int LEVEL_STRONG = 2;
	public static int LEVEL_INVALID = 3;

	/**
	 * Rates password by how many of letters, digits and other characters it contains, with length bonuses
	 * above checkLen.
	 */
	public static int checkPasswordStrength(String password, int passwordMinLen,
			int checkLen) {
		// Group 4 captures only in the second branch, which is taken when password has fewer than
		// passwordMinLen characters before the first branch can match.
		String regexp = String.format(
				"^(?:([a-zA-Z])|([0-9])|(.)){%d,}|(.)+$", passwordMinLen);
		String result = null;
		result = password.replaceAll(regexp, "$4");

		// Each replaceAll swaps the whole match for one group's capture. A result other than
		// "null" is taken to mean that group took part. Here, group 4 taking part means the
		// password is too short.
		if (!result.equals("null")) {
			return LEVEL_INVALID;
		}

		int strength = LEVEL_WEAK;
		int numCharType = 0;

		// Groups 1 to 3 record whether the first branch saw letters, digits or other characters.
		// For "abc123" with passwordMinLen 6, the first branch takes all six characters: groups 1
		// and 2 capture and group 3 does not, so numCharType ends at 2.
		result = password.replaceAll(regexp, "$1");
		if (!result.equals("null")) {
			numCharType += 1;
		}

		result = password.replaceAll(regexp, "$2");
		if (!result.equals("null")) {
			numCharType += 1;
		}

		result = password.replaceAll(regexp, "$3");
		if (!result.equals("null")) {
			numCharType += 1;
		}

		// Continuing "abc123" with checkLen 8: two character types and a length of 6, which is not
		// above 8, give LEVEL_MEDIUM. The same password with 9 or more characters would be
		// LEVEL_STRONG.
		switch (numCharType) {
		case 3:
			strength = LEVEL_STRONG;
			break;
		case 2:
			if (password.length() > checkLen) {
				strength = LEVEL_STRONG;
			} else {
				strength = LEVEL_MEDIUM;
			}
			break;
		case 1:
			if (password.length() > checkLen) {
				strength = LEVEL_MEDIUM;
			} else {
				strength = LEVEL_WEAK;
			}
			break;
		default:
			strength = LEVEL_WEAK;
			break;
		}
		return strength;
	}

	public static SpannableString buildEmailNotice(Context context,
			String email_input) {

		// Only the text after the first '@' is used as the mail domain. Without an '@', indexOf
		// gives -1, so substring starts at 0 and the whole input is looked up.
		int index_mailSuffix = email_input.indexOf("@");
		String mailAddressSuffix = email_input
				.substring(index_mailSuffix + "@".length());
		final CloudDataDbHelper cloudDataDbHelper = new CloudDataDbHelper(
				context);
		final String urlMailAddress = cloudDataDbHelper
				.findUrlByMail(mailAddressSuffix);
		String suffix = getString(R.string.cloud_register_email_notice);
		String keyString = getString(R.string.cloud_register_key_email);
		int index = suffix.indexOf(keyString);
		int startIndex = index;
		int endIndex = index + keyString.length();
		SpannableString spannableString = new SpannableString(suffix);
		// With no URL stored for that domain, the notice is returned as plain text with no link.
		if (urlMailAddress != null) {
			URLSpan urlSpan = new URLSpan(urlMailAddress);
			spannableString.setSpan(urlSpan, startIndex, endIndex,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;

	}
	/**
	 * Returns an empty string and prints the stack trace when the id does not resolve, so callers
	 * never see a NotFoundException.
	 */
	public static String getString(int id) {
		String result 	= "";
		try 
		{
			result = MainApplication.getAppContext().getResources().getString(id);

		} catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isEmptyInput(EditText editText) {
		// A null EditText counts as empty, as does text made only of whitespace.
		return editText == null || isBlank(editText.getText().toString());
	}

	public static boolean isValidPassword(String password) {
		// Accepts 6 to 32 characters inclusive.
		if (password.length() < 6 || password.length() > 32)
			return false;
		
		// every character has to be one of the allowed password characters
		String strDgt = getString(R.string.password_digit);
		// Each character is checked on its own against the allowed-character string from
		// resources; the first one not found rejects the password.
		for(int n=0;n<password.length();n++)
		{
			if(!strDgt.contains(password.subSequence(n, n+1)))
			{
				return false;
			}
		}
		
		return true;
	}

	public static String getErrorMessage(int errorCode) {
		// The sign is dropped before the lookup, so -5 and 5 both look for a string named
		// "error_5". An id of 0 means there is no such resource, and error_unknown is used
		// instead.
		int errorCodeWithoutSign = errorCode < 0 ? errorCode * (-1)
				: errorCode;
		String stringName = "error_" + errorCodeWithoutSign;
		int resId = MainApplication.getAppContext().getResources()
				.getIdentifier(stringName, "string",
						MainApplication.getAppContext().getPackageName());
		return getString(resId == 0 ? R.string.error_unknown : resId);
	}

	public static boolean isEmailInput(EditText editText) {
		return isEmailAddress(editText.getText().toString());
	}

	public static boolean isBlank(String str) {
		int strLen;
		if (str == null || (strLen = str.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if ((Character.isWhitespace(str.charAt(i)) == false)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isPhoneInput(EditText editText) {
		return isPhoneNumber(editText.getText().toString());
	}

	public static boolean isEmailAddress(String input) {
		return Patterns.EMAIL_ADDRESS.matcher(input).matches();
	}

	public static boolean isPhoneNumber(String input) {
		// matches() needs the whole input to be 11 digits starting with 1; spaces, a '+' or any
		// other length fail.
		return input.matches("1\\d{10}");
	}

}
