package GarleDex;

import java.nio.charset.StandardCharsets;

final class CoreUtils {
	private CoreUtils() {
	}

	public static byte[] toBytes(String value) {
		return value.getBytes(StandardCharsets.UTF_8);
	}
}
