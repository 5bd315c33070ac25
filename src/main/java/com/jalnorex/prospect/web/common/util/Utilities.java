package com.jalnorex.prospect.web.common.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This class contains convenience methods for string handling and stack traces.
 */
public class Utilities {
	/**
	 * The ALLOW and DISALLOW constants only give names to the boolean arguments of isAlphanumeric.
	 */
	public static final boolean ALLOW_UNDERSCORE = true;
	public static final boolean ALLOW_MINUS = true;
	public static final boolean ALLOW_PERIOD = true;
	public static final boolean ALLOW_SPACE = true;
	public static final boolean ALLOW_COLON = true;
	public static final boolean ALLOW_DOLLAR_SIGN = true;
	public static final boolean ALLOW_FORWARD_SLASH = true;

	public static final boolean DISALLOW_UNDERSCORE = false;
	public static final boolean DISALLOW_MINUS = false;
	public static final boolean DISALLOW_PERIOD = false;
	public static final boolean DISALLOW_SPACE = false;
	public static final boolean DISALLOW_COLON = false;
	public static final boolean DISALLOW_DOLLAR_SIGN = false;
	public static final boolean DISALLOW_FORWARD_SLASH = false;

	/**
	 * This checks to determine if the supplied string contains only alphanumeric
	 * characters.
	 *
	 * @param text The String to be searched for abroad scope of valid and invalid
	 * characters.
	 * @return <code>true</code> if the text contains only valid alphanumeric
	 * characters, and <code>false</code> otherwise.
	 */
	public static boolean isAlphanumeric (String text) {

		return isAlphanumeric (text, DISALLOW_UNDERSCORE, DISALLOW_MINUS,
				DISALLOW_PERIOD, DISALLOW_SPACE, DISALLOW_COLON,
				DISALLOW_DOLLAR_SIGN, DISALLOW_FORWARD_SLASH);
	}

	/**
	 * This checks to determine if the supplied string contains only alphanumeric
	 * characters.
	 *
	 * @param text The String to be searched for abroad scope of valid and invalid
	 * characters.
	 * @param isUnderscoreAllowed If <code>true</code>, indicates that underscore
	 * is an allowed character.
	 * @return <code>true</code> if the text contains only valid alphanumeric
	 * characters, and <code>false</code> otherwise.
	 */
	public static boolean isAlphanumeric (String text,
			boolean isUnderscoreAllowed) {

		return isAlphanumeric (text, isUnderscoreAllowed, DISALLOW_MINUS,
				DISALLOW_PERIOD, DISALLOW_SPACE, DISALLOW_COLON,
				DISALLOW_DOLLAR_SIGN, DISALLOW_FORWARD_SLASH);
	}


	/**
	 * This checks to determine if the supplied string contains only alphanumeric
	 * characters.
	 *
	 * @param text The String to be searched for abroad scope of valid and invalid
	 * characters.
	 * @param isUnderscoreAllowed If <code>true</code>, indicates that underscore
	 * is an allowed character.
	 * @param isMinusAllowed If <code>true</code>, indicates that the minus sign ('-')
	 * is an allowed character.
	 * @return <code>true</code> if the text contains only valid alphanumeric
	 * characters, and <code>false</code> otherwise.
	 */
	public static boolean isAlphanumeric (String text,
			boolean isUnderscoreAllowed, boolean isMinusAllowed) {

		return isAlphanumeric (text, isUnderscoreAllowed, isMinusAllowed,
				DISALLOW_PERIOD, DISALLOW_SPACE, DISALLOW_COLON,
				DISALLOW_DOLLAR_SIGN, DISALLOW_FORWARD_SLASH);
	}


	/**
	 * This checks to determine if the supplied string contains only alphanumeric
	 * characters.
	 *
	 * @param text The String to be searched for abroad scope of valid and invalid
	 * characters.
	 * @param isUnderscoreAllowed If <code>true</code>, indicates that underscore
	 * is an allowed character.
	 * @param isMinusAllowed If <code>true</code>, indicates that the minus sign ('-')
	 * is an allowed character.
	 * @param isPeriodAllowed If <code>true</code>, indicates that the period ('.')
	 * is an allowed character.
	 * @return <code>true</code> if the text contains only valid alphanumeric
	 * characters, and <code>false</code> otherwise.
	 */
	public static boolean isAlphanumeric (String text,
			boolean isUnderscoreAllowed, boolean isMinusAllowed,
			boolean isPeriodAllowed) {

		return isAlphanumeric (text, isUnderscoreAllowed, isMinusAllowed,
				isPeriodAllowed,  DISALLOW_SPACE,
				DISALLOW_COLON, DISALLOW_DOLLAR_SIGN, DISALLOW_FORWARD_SLASH);
	}


	/**
	 * This checks to determine if the supplied string contains only alphanumeric
	 * characters.
	 *
	 * @param text The String to be searched for abroad scope of valid and invalid
	 * characters.
	 * @param isUnderscoreAllowed If <code>true</code>, indicates that underscore
	 * is an allowed character.
	 * @param isMinusAllowed If <code>true</code>, indicates that the minus sign ('-')
	 * is an allowed character.
	 * @param isPeriodAllowed If <code>true</code>, indicates that the period ('.')
	 * is an allowed character.
	 * @param isSpaceAllowed If <code>true</code>, indicates that the space (' ')
	 * is an allowed character.
	 * @return <code>true</code> if the text contains only valid alphanumeric
	 * characters, and <code>false</code> otherwise.
	 */
	public static boolean isAlphanumeric (String text,
			boolean isUnderscoreAllowed, boolean isMinusAllowed,
			boolean isPeriodAllowed, boolean isSpaceAllowed) {

		return isAlphanumeric (text, isUnderscoreAllowed, isMinusAllowed,
				isPeriodAllowed, isSpaceAllowed, DISALLOW_COLON,
				DISALLOW_DOLLAR_SIGN, DISALLOW_FORWARD_SLASH);
	}


	/**
	 * Checks an token, as might be provided to the system in a URL, such as a file path.
	 *
	 * @param text The String to be searched for abroad scope of valid and invalid
	 * characters.
	 * @return <code>true</code> if the text contains only valid alphanumeric
	 * characters, and <code>false</code> otherwise.
	 */
	public static boolean isAlphanumericToken (String text) {

		// A path-like token accepts letters, digits and _ - . $ /, but not spaces or colons; for
		// example "dir/a_b-1.txt" passes and "c:/x" fails.
		return isAlphanumeric (text, ALLOW_UNDERSCORE, ALLOW_MINUS,
				ALLOW_PERIOD, DISALLOW_SPACE, DISALLOW_COLON,
				ALLOW_DOLLAR_SIGN, ALLOW_FORWARD_SLASH);
	}

				/**
	 * This checks to with varying degrees of strictness to determine if the
	 * supplied string contains only alphanumeric characters.
	 *
	 * @param text The String to be searched for abroad scope of valid and invalid
	 * characters.
	 * @param isUnderscoreAllowed If <code>true</code>, indicates that underscore
	 * is an allowed character.
	 * @param isMinusAllowed If <code>true</code>, indicates that the minus sign ('-')
	 * is an allowed character.
	 * @param isPeriodAllowed If <code>true</code>, indicates that the period ('.')
	 * is an allowed character.
	 * @param isSpaceAllowed If <code>true</code>, indicates that the space (' ')
	 * is an allowed character.
	 * @param isColonAllowed If <code>true</code>, indicates that the colon (':')
	 * is an allowed character.
	 * @param isDollarSignAllowed If <code>true</code>, indicates that the dollar
	 * sign character ('$') is an allowed character.
	 * @param isForwardSlashAllowed If <code>true</code>, indicates that the
	 * forward slash character ('/') is an allowed character.
	 * @return <code>true</code> if the text contains only valid alphanumeric
	 * characters, and <code>false</code> otherwise.
	 */
	public static boolean isAlphanumeric (String text,
			boolean isUnderscoreAllowed, boolean isMinusAllowed,
			boolean isPeriodAllowed, boolean isSpaceAllowed,
			boolean isColonAllowed, boolean isDollarSignAllowed,
			boolean isForwardSlashAllowed) {

		// An empty string returns true; a null text throws NullPointerException.
		int length = text.length ();

		for (int i = 0; i < length; i++) {
			char character = text.charAt (i);

			// Support for lenient underscore, minus, period, space, colon,
			// dollar sign and forward slash rules.
			if ((isUnderscoreAllowed) && (character == '_')){
				continue;
			}
			if ((isMinusAllowed) && (character == '-')){
				continue;
			}
			if ((isPeriodAllowed) && (character == '.')){
				continue;
			}
			if ((isSpaceAllowed) && (character == ' ')){
				continue;
			}
			if ((isColonAllowed) && (character == ':')){
				continue;
			}
			if ((isDollarSignAllowed) && (character == '$')){
				continue;
			}
			if ((isForwardSlashAllowed) && (character == '/')){
				continue;
			}

			// Only ASCII letters and digits are accepted, so accented or other non-ASCII letters
			// fail even though Character.isLetterOrDigit would accept them.
			if ((character >= '0') && (character <= '9')){
				continue;
			}
			if ((character >= 'a') && (character <= 'z')){
				continue;
			}
			if ((character >= 'A') && (character <= 'Z')){
				continue;
			}

			return false;
		}

		return true;
	}

	/** Returns the stack trace element of the method calling this one. */
	public static final StackTraceElement currentStackTraceElement() {
			// Index 0 is this method itself, so index 1 is its caller; if this call moves into
			// another helper, the index must change with it.
			return new Exception().getStackTrace()[1];
	}



		/** Returns the stack trace element of the caller of the method calling this one. */
		public static final StackTraceElement parentStackTraceElement() {
			// Index 2 skips this method and its immediate caller.
			return new Exception().getStackTrace()[2];
		}


	/**
	 * Returns the trace text for the current point, starting with a java.lang.Exception line,
	 * without throwing anything.
	 */
	public static final String currentStackTraceString() {
		StringWriter sw = new StringWriter();
		try {
			PrintWriter cStackTrace = new PrintWriter (sw);
			Exception master = new Exception();
			master.printStackTrace (cStackTrace);
		} catch (Exception e) {
			System.err.println ("An exception occurred in stackTraceString(): " + e );
		}
		return sw.toString();
	}
}
