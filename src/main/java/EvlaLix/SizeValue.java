package EvlaLix;

/**
 * A size given as a setting's text.
 */
final class SizeValue {
	private final int value;

	private SizeValue(int value) {
		this.value = value;
	}

	/** The size the text holds; null when it is empty or holds no whole number. */
	static SizeValue parse(String text) {
		try {
			return text == null ? null : new SizeValue(Integer.parseInt(text.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	int toInt() {
		return value;
	}
}
