package EvlaLix;

/**
 * An expression that cannot be read or applied.
 */
public class ExpressionException extends Exception {
	public ExpressionException(String message) {
		super(message);
	}
}
