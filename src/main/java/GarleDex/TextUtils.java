package GarleDex;

/**
 * Helpers for text.
 */
public final class TextUtils {
	/** The exception's stack trace as printStackTrace writes it. */
	public static String stackTraceOf(Throwable e) {
		java.io.StringWriter out = new java.io.StringWriter();
		e.printStackTrace(new java.io.PrintWriter(out));
		return out.toString();
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean isBlank(String s) {
		return s == null || s.isBlank();
	}

	public static String bytesToString(byte[] bytes) {
		return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The parts between the separators (taken literally); empty parts only if keepEmpty, each trimmed if trim. */
	public static String[] split(String s, String separator, boolean keepEmpty, boolean trim) {
		java.util.ArrayList<String> parts = new java.util.ArrayList<String>();
		for (String part : s.split(java.util.regex.Pattern.quote(separator), -1)) {
			part = trim ? part.trim() : part;
			if (keepEmpty || !part.isEmpty()) parts.add(part);
		}
		return parts.toArray(new String[0]);
	}

	/** The text without the given characters at its start and end. */
	public static String trimChars(String s, char[] chars) {
		String set = new String(chars);
		int from = 0, to = s.length();
		while (from < to && set.indexOf(s.charAt(from)) >= 0) from++;
		while (to > from && set.indexOf(s.charAt(to - 1)) >= 0) to--;
		return s.substring(from, to);
	}

	private TextUtils() {
	}

	/** The line number at the start of a line hint such as "12" or "12:5"; 0 when there is none. */
	public static int parseLineHint(String hint) {
		String digits = hint == null ? "" : hint.trim().replaceAll("^(\\d*).*$", "$1");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
