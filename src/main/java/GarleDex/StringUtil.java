package GarleDex;

import java.util.Locale;

final class StringUtil {
	private StringUtil() {
	}

	public static boolean isNullOrEmpty(String s) {
		return CommonUtils.isNullOrEmpty(s);
	}

	public static String[] split(String s, String separator) {
		return CommonUtils.split(s, separator);
	}

	/** A bucket name as it is compared: trimmed, lower case. */
	public static String normalizeName(String name) {
		return normalizeKey(name);
	}

	/** A path with forward slashes and no trailing slash. */
	public static String normalizePath(String path) {
		String p = path.replace('\\', '/');
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	/** A lookup key that ignores case and surrounding blanks. */
	public static String normalizeKey(String key) {
		return key.trim().toLowerCase(Locale.ROOT);
	}
}
