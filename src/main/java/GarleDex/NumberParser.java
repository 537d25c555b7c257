package GarleDex;

/** Reads the numbers formatter functions are given. */
final class NumberParser {
	private NumberParser() {
	}

	/** Puts the number in parsed[0]; false when the text is no number. */
	static boolean tryParse(String text, double[] parsed) {
		try {
			parsed[0] = Double.parseDouble(text.trim());
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	static boolean tryParseDouble(String text, double[] parsed) {
		return tryParse(text, parsed);
	}

	/** Refuses a value of the function that is no number. */
	static void invalidNumber(String function, String value) throws EngineException {
		throw FunctionErrors.create(function, "The value is not a valid number. Provided [{0}].", new Object[] { value });
	}

	static void reportInvalidNumber(String function, String value) throws EngineException {
		invalidNumber(function, value);
	}
}
