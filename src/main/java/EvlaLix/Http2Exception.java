package EvlaLix;

/**
 * An HTTP/2 protocol error with its error code (1 PROTOCOL_ERROR, 6 FRAME_SIZE_ERROR, 9 COMPRESSION_ERROR ...).
 */
public class Http2Exception extends RuntimeException {
	private final int code;

	public Http2Exception(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
