package GarleDex;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for names and options of the formatted responses.
 */
public final class XmlUtils {
	private XmlUtils() {
	}

	/** The name split at its first colon; null when it has no local part. */
	public static QualifiedName parseName(String name) {
		int colon = name == null ? -1 : name.indexOf(':');
		if (name == null || colon == name.length() - 1) {
			return null;
		}
		return new QualifiedName(colon < 0 ? null : name.substring(0, colon), name.substring(colon + 1), name);
	}

	/** Whether the option is in the list of options (separated by commas or blanks), in any case. */
	public static boolean hasOption(String option, String options) {
		for (String o : options == null ? new String[0] : options.split("[,\\s]+")) {
			if (o.equalsIgnoreCase(option)) {
				return true;
			}
		}
		return false;
	}

	/** ASCII bytes as text. */
	public static String toText(byte[] bytes) {
		return new String(bytes, StandardCharsets.US_ASCII);
	}
}
