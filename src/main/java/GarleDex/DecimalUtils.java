package GarleDex;

import java.math.BigDecimal;

/** Decimal numbers of formatter functions, read and written as text. */
final class DecimalUtils {
	private DecimalUtils() {
	}

	/** The number the text gives, or the default when it gives none. */
	static BigDecimal parse(String text, BigDecimal defaultValue) {
		try {
			return new BigDecimal(text.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	/** The number without an exponent and without trailing zeros after the point. */
	static String toText(BigDecimal value) {
		return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
	}
}
