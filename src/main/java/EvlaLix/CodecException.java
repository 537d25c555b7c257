package EvlaLix;

/**
 * Raised when a Codec cannot encode, decode or be configured.
 */
public class CodecException extends Exception {
	public CodecException(String message) {
		super(message);
	}
}
