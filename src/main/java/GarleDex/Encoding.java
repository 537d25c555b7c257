package GarleDex;

import java.nio.charset.StandardCharsets;

/**
 * Text to the bytes that go out.
 */
public final class Encoding {
	/** The value as hex digits (upper case, at least the given count, zero-padded) in ASCII bytes. */
	public static byte[] toHex(int value, int digits) {
		return String.format("%0" + digits + "X", value).getBytes(StandardCharsets.US_ASCII);
	}

	private Encoding() {
	}

	/** The text in UTF-8. */
	public static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/** One byte a character (ISO-8859-1). */
	public static byte[] toRawBytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}
}
