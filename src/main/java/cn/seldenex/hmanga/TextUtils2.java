package cn.seldenex.hmanga;

/**
 * Word based case conversion helpers for strings.
 */
public class TextUtils2 {

	/**
	 * Capitalizes all the whitespace separated words in a String, changing
	 * the first letter of each word to title case. All other letters are
	 * unchanged.
	 * 
	 * @param str
	 *            the String to capitalize, may be null
	 * @return the capitalized String, {@code null} if null String input
	 */
	public static String capitalize(String str) {
		return capitalize(str, null);
	}

	/**
	 * Capitalizes a String changing the first letter of each word to title
	 * case. All other letters are unchanged.
	 * 
	 * @param str
	 *            the String to capitalize, may be null
	 * @param delimiters
	 *            the set of characters to determine capitalization, null means
	 *            whitespace
	 * @return the capitalized String, {@code null} if null String input
	 */
	public static String capitalize(String str, char[] delimiters) {
		// -1 marks null delimiters (whitespace). An empty array is a separate case and returns str
		// unchanged.
		int delimLen = (delimiters == null ? -1 : delimiters.length);
		if (str == null || str.length() == 0 || delimLen == 0) {
			return str;
		}
		int strLen = str.length();
		StringBuffer buffer = new StringBuffer(strLen);
		// Starts true so the first character is title-cased even without a leading delimiter.
		boolean capitalizeNext = true;
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);

			// Delimiters are copied unchanged. Runs of them keep the flag set: "hello  world"
			// gives "Hello  World".
			if (isDelimiter(ch, delimiters)) {
				buffer.append(ch);
				capitalizeNext = true;
			} else if (capitalizeNext) {
				// Title case differs from upper case for digraph characters such as 'ǆ', which
				// becomes 'ǅ'.
				buffer.append(Character.toTitleCase(ch));
				capitalizeNext = false;
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	/**
	 * Is the character a delimiter.
	 * 
	 * @param ch
	 *            the character to check
	 * @param delimiters
	 *            the delimiters
	 * @return true if it is a delimiter
	 */
	private static boolean isDelimiter(char ch, char[] delimiters) {
		boolean result = false;
		if (delimiters == null) {
			// Uses Character.isWhitespace, so a non-breaking space is not a delimiter.
			result = Character.isWhitespace(ch);
		} else {
			for (char delimiter : delimiters) {
				if (ch == delimiter) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * <p>
	 * Converts a String to lower case and then capitalizes each whitespace
	 * separated word.
	 * </p>
	 * 
	 * @param str
	 *            the String to convert, may be null
	 * @return the converted String, {@code null} if null String input
	 */
	public static String lowerCase(String str) {
		return lowerCase(str, null);
	}

	/**
	 * <p>
	 * Converts a String to lower case and then capitalizes each word.
	 * </p>
	 * 
	 * @param str
	 *            the String to convert, may be null
	 * @param delimiters
	 *            the set of characters to determine capitalization, null means
	 *            whitespace
	 * @return the converted String, {@code null} if null String input
	 */
	public static String lowerCase(String str, char[] delimiters) {
		int delimLen = (delimiters == null ? -1 : delimiters.length);
		// Repeated here so an empty delimiter array returns the input without lower-casing:
		// "HELLO" stays "HELLO".
		if (str == null || str.length() == 0 || delimLen == 0) {
			return str;
		}
		// toLowerCase uses the default locale.
		return capitalize(str.toLowerCase(), delimiters);
	}

	/**
	 * <p>
	 * Uncapitalizes all the whitespace separated words in a String, changing
	 * the first letter of each word to lower case.
	 * </p>
	 * 
	 * @param str
	 *            the String to uncapitalize, may be null
	 * @return the uncapitalized String, {@code null} if null String input
	 */
	public static String uncapitalize(String str) {
		return uncapitalize(str, null);
	}

	/**
	 * <p>
	 * Uncapitalizes all the delimiter separated words in a String. Only the
	 * first letter of each word is changed.
	 * </p>
	 * 
	 * @param str
	 *            the String to uncapitalize, may be null
	 * @param delimiters
	 *            the set of characters to determine capitalization, null means
	 *            whitespace
	 * @return the uncapitalized String, {@code null} if null String input
	 */
	public static String uncapitalize(String str, char[] delimiters) {
		int delimLen = (delimiters == null ? -1 : delimiters.length);
		if (str == null || str.length() == 0 || delimLen == 0) {
			return str;
		}
		int strLen = str.length();
		StringBuffer buffer = new StringBuffer(strLen);
		boolean uncapitalizeNext = true;
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);

			if (isDelimiter(ch, delimiters)) {
				buffer.append(ch);
				uncapitalizeNext = true;
			} else if (uncapitalizeNext) {
				buffer.append(Character.toLowerCase(ch));
				uncapitalizeNext = false;
			} else {
				buffer.append(ch);
			}
		}
		return buffer.toString();
	}

	/**
	 * Swaps the case of a String using a word based algorithm.
	 * <ul>
	 * <li>Upper case character converts to Lower case</li>
	 * <li>Title case character converts to Lower case</li>
	 * <li>Lower case character after Whitespace or at start converts to Title
	 * case</li>
	 * <li>Other Lower case character converts to Upper case</li>
	 * </ul>
	 * 
	 * @param str
	 *            the String to swap case, may be null
	 * @return the changed String, {@code null} if null String input
	 */
	public static String swapCase(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		int strLen = str.length();
		StringBuffer buffer = new StringBuffer(strLen);
		// Starts true so a lowercase first letter becomes title case: "hello World" gives "HELLO
		// wORLD".
		boolean whitespace = true;

		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);
			if (Character.isUpperCase(ch)) {
				ch = Character.toLowerCase(ch);
				whitespace = false;
			} else if (Character.isTitleCase(ch)) {
				ch = Character.toLowerCase(ch);
				whitespace = false;
			} else if (Character.isLowerCase(ch)) {
				if (whitespace) {
					ch = Character.toTitleCase(ch);
					whitespace = false;
				} else {
					ch = Character.toUpperCase(ch);
				}
			} else {
				// Among non-letters only whitespace re-arms title-casing; "a-b" gives "A-B", "a b"
				// gives "A B".
				whitespace = Character.isWhitespace(ch);
			}
			buffer.append(ch);
		}
		return buffer.toString();
	}

	/**
	 * <p>
	 * Extracts the initial letters from a String.
	 * </p>
	 * 
	 * @param str
	 *            the String to get initials from, may be null
	 * @param delimiters
	 *            the set of characters that separate words, null means
	 *            whitespace
	 * @return a String of initial letters, {@code null} if null String input
	 */
	public static String initials(String str, char[] delimiters) {
		if (str == null || str.length() == 0) {
			return str;
		}

		// Unlike capitalize, an empty delimiter array returns "" rather than the input.
		if (delimiters != null && delimiters.length == 0) {
			return "";
		}

		int strLen = str.length();
		// Every initial after the first needs a delimiter before it, so there are at most
		// ceil(strLen/2) of them. Example: "a b c", length 5, has 3 initials and the buffer holds
		// 3.
		char[] buf = new char[(strLen / 2) + 1];
		int count = 0;
		boolean lastWasGap = true;
		for (int i = 0; i < strLen; i++) {
			char ch = str.charAt(i);

			if (isDelimiter(ch, delimiters)) {
				lastWasGap = true;
			} else if (lastWasGap) {
				// The character is kept as is; its case is not changed.
				buf[count++] = ch;
				lastWasGap = false;
			}
		}
		return new String(buf, 0, count);
	}

	/**
	 * <p>
	 * Extracts the initial letters from a String.
	 * </p>
	 * 
	 * @param str
	 *            the String to get initials from, may be null
	 * @return a String of initial letters, {@code null} if null String input
	 */
	public static String initials(String str) {
		return initials(str, null);
	}

}
