package GarleDex;

/** A protocol or format error, with a code. */
class ProtocolException extends RuntimeException {
	private final int code;

	public ProtocolException(int code, String message) {
		super(message);
		this.code = code;
	}

	public ProtocolException(Throwable cause) {
		super(cause.getMessage(), cause);
		this.code = 0;
	}

	public int getCode() {
		return code;
	}
}
