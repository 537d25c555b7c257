package EvlaLix;

import java.util.Locale;

/**
 * String and platform helpers for the EvlaLix classes.
 */
final class PropertyUtils {
	/** Whether two SQL names are the same but for case; a missing name matches none. */
	static boolean sameName(String a, String b) {
		return a != null && a.equalsIgnoreCase(b);
	}

	/** Whether a text is null or empty. */
	static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** Whether two texts are equal but for case; two nulls are equal. */
	static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/** The whole number a text holds, or fallback when it is empty or holds none. */
	static int toInt(String text, int fallback) {
		try {
			return text == null ? fallback : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** The name the scripts call a formatter function by. */
	static String functionNameOf(Object function) {
		return function instanceof GarleDex.BasicFunction ? ((GarleDex.BasicFunction) function).getName() : function.getClass().getSimpleName();
	}

	static boolean isAbsolutePath(String path) {
		return new java.io.File(path).isAbsolute();
	}

	/** A path under a folder; the path alone when there is no folder. */
	static String joinPath(String folder, String path) {
		return folder == null ? path : new java.io.File(folder, path).getPath();
	}

	static boolean fileExists(String path) {
		return path != null && new java.io.File(path).exists();
	}

	/** Joins parts with separator; with skipEmpty, null and empty parts are left out. */
	static String join(String separator, String[] parts, boolean skipEmpty) {
		java.util.StringJoiner joined = new java.util.StringJoiner(separator);
		for (String part : parts)
			if (!skipEmpty || (part != null && !part.isEmpty()))
				joined.add(part);
		return joined.toString();
	}

	private PropertyUtils() {
	}

	/** The running OS name, e.g. "Linux", "Mac OS X", "Windows 11"; empty if unknown. */
	static String getOsName() {
		return System.getProperty("os.name", "");
	}

	/** Whether osName belongs to family: "Unix" (Linux, BSD, Solaris, AIX ..., not Mac) or a name part such as "Mac" or "Windows". */
	static boolean osMatches(String family, String osName) {
		String os = osName.toLowerCase(Locale.ROOT);
		if ("Unix".equalsIgnoreCase(family))
			return os.matches(".*(nix|nux|bsd|sunos|solaris|aix|hp-ux).*");
		return os.contains(family.toLowerCase(Locale.ROOT));
	}
}
