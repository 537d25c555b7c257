package GarleDex;

/** Fills {0}, {1} ... in a message with the given values. */
final class Messages {
	private Messages() {
	}

	public static String format(String pattern, Object... args) {
		String s = pattern;
		for (int i = 0; args != null && i < args.length; i++) {
			s = s.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return s;
	}
}
