package EvlaLix;

/** A JSON text that JsonReader cannot read. */
class JsonException extends Exception {
	JsonException(String message) {
		super(message);
	}
}
