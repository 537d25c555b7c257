package GarleDex;

/**
 * The errors of formatter functions: the function's name is their source.
 */
public final class FunctionErrors {
	private FunctionErrors() {
	}

	/** An error of a function whose message is the pattern with {n} replaced by the arguments. */
	public static EngineException create(String function, String pattern, Object[] args) {
		return new EngineException(function, Messages.format(pattern, args));
	}
}
