package GarleDex;

/** Checks on input values. */
public final class ValidationUtils {
	private ValidationUtils() {
	}

	/** Whether a value is missing: null, empty or only blanks. */
	public static boolean isMissing(String value) {
		return value == null || value.trim().isEmpty();
	}
}
