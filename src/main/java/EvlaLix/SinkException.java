package EvlaLix;

/**
 * Raised when a ByteSink cannot take or flush data.
 */
class SinkException extends Exception {
	SinkException(String message) {
		super(message);
	}
}
