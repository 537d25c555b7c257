package GarleDex;

public final class CommonUtils {
	/** The first value that is neither null nor empty; null when there is none. */
	public static String firstNonEmpty(String... values) {
		for (String v : values) {
			if (!isNullOrEmpty(v)) return v;
		}
		return null;
	}

	/** The name a function is called by (see BasicFunction.getName), else the simple class name. */
	public static String nameOf(Object function) {
		return function instanceof BasicFunction ? ((BasicFunction) function).getName() : function.getClass().getSimpleName();
	}

	/** A number of seconds as hours, minutes and seconds, e.g. 3725 gives "1h 2m 5s". */
	public static String formatDuration(long seconds) {
		return (seconds < 0 ? "-" : "") + Math.abs(seconds) / 3600 + "h " + Math.abs(seconds) % 3600 / 60 + "m " + Math.abs(seconds) % 60 + "s";
	}

	// helpers of the uploads (S3Uploader, UploadObjectOperation)
	/** Reads until the buffer is full or the stream ends; gives the count read (0 at the end). */
	public static int readFully(java.io.InputStream in, byte[] buffer) throws EngineException {
		try {
			return in.readNBytes(buffer, 0, buffer.length);
		} catch (java.io.IOException e) {
			throw ErrorFactory.wrap(e);
		}
	}

	public static String ifEmpty(String s, String defaultValue) {
		return defaultIfEmpty(s, defaultValue);
	}

	/** Waits on the object (whose lock the caller holds) for at most the milliseconds. */
	public static void waitOn(Object lock, int millis) {
		try {
			lock.wait(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void sort(java.util.List list, java.util.Comparator comparator) {
		list.sort(comparator);
	}

	/** The paths of the files (not folders) in the folder whose names match the glob, in name order. */
	public static String[] listFiles(String folder, String glob) {
		java.nio.file.PathMatcher m = java.nio.file.FileSystems.getDefault().getPathMatcher("glob:" + glob);
		java.io.File[] files = new java.io.File(folder).listFiles(f -> f.isFile() && m.matches(f.toPath().getFileName()));
		String[] paths = new String[files == null ? 0 : files.length];
		for (int i = 0; i < paths.length; i++) paths[i] = files[i].getPath();
		java.util.Arrays.sort(paths);
		return paths;
	}

	public static byte[] toBytes(String s) {
		return s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean toBoolean(String s, boolean defaultValue) {
		return parseBoolean(s, defaultValue);
	}

	public static boolean areEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	// helpers of the SQL model and planner (Literal, ListObjectsQuery, S3ViewRestrictions, BucketSchemaProvider)
	public static String defaultIfNull(String s, String defaultValue) {
		return s == null ? defaultValue : s;
	}

	/** Fills {0}, {1} ... with the values. */
	public static String format(String pattern, Object[] args) {
		return Messages.format(pattern, args);
	}

	/** A name as compared: trimmed, in lower case. */
	public static String normalize(String s) {
		return s == null ? null : s.trim().toLowerCase();
	}

	public static String coalesce(String a, String b) {
		return a != null ? a : b;
	}

	public static boolean isNullOrEmpty(String s) {
		return isEmpty(s);
	}

	public static int parseInt(String s, int defaultValue) {
		return (int) toLong(s, defaultValue);
	}

	public static int toInt(String s, int defaultValue) {
		return parseInt(s, defaultValue);
	}

	public static String intToString(int i) {
		return Integer.toString(i);
	}

	public static boolean contains(String[] values, String value, boolean ignoreCase) {
		return containsValue(values, value, ignoreCase);
	}

	public static boolean arrayContains(String[] values, String value) {
		return containsValue(values, value, true);
	}

	public static boolean textEquals(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	public static boolean sameText(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	// helpers of the HTTP requests (HttpRequest, HeaderUtils)
	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isBlank(String s) {
		return s == null || s.isBlank();
	}

	public static String defaultIfEmpty(String s, String defaultValue) {
		return isEmpty(s) ? defaultValue : s;
	}

	public static String defaultIfBlank(String s, String defaultValue) {
		return isBlank(s) ? defaultValue : s;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static String toLowerCase(String s) {
		return s == null ? null : s.toLowerCase();
	}

	public static long toLong(String s, long defaultValue) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static boolean containsValue(String[] values, String value, boolean ignoreCase) {
		for (String v : values) {
			if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value)) return true;
		}
		return false;
	}

	/** Copies the named values; a value the target has already is kept unless overwrite is set. */
	public static void copyParams(RequestParams from, RequestParams to, boolean overwrite) {
		for (String name : from.keySet()) {
			if (overwrite || to.get(name) == null) to.set(name, from.get(name));
		}
	}

	public static String getMessage(Throwable e) {
		return formatException(e);
	}

	/** Percent-encodes UTF-8 as RFC 3986 (and SigV4) do: "a b*~" gives "a%20b%2A~". */
	public static String urlEncode(String s) {
		return java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	public static String replace(String s, String target, String replacement) {
		return s.replace(target, replacement);
	}

	/** The parts between the separators (taken literally), empty parts included. */
	public static String[] split(String s, String separator) {
		return s.split(java.util.regex.Pattern.quote(separator), -1);
	}

	public static String join(String separator, Iterable<String> parts) {
		return String.join(separator, parts);
	}

	/** true for "true", "yes", "on" or "1" in any case; the default when the text is null or blank. */
	public static boolean parseBoolean(String text, boolean defaultValue) {
		if (text == null || text.isBlank()) return defaultValue;
		String t = text.trim();
		return t.equalsIgnoreCase("true") || t.equalsIgnoreCase("yes") || t.equalsIgnoreCase("on") || t.equals("1");
	}

	private CommonUtils() {
	}

	/** The simple class name of an object, used as the source of its errors. */
	public static String className(Object o) {
		return o.getClass().getSimpleName();
	}

	/** The message of an exception, or its class name when it has none. */
	public static String formatException(Throwable e) {
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}
}
