package GarleDex;

import java.nio.charset.StandardCharsets;

/**
 * Text to the bytes that go out.
 */
public final class Encoding {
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
