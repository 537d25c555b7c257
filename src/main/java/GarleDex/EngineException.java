package GarleDex;

public class EngineException extends Exception {
	/** The details a log gives after the message: the source and the message together. */
	public String getDetails() {
		return getFullMessage();
	}

	/** An error of a script tag; the full message tells the tag's line. */
	public EngineException(String source, String message, TagNode tag) {
		this(source, message);
		if (tag != null) {
			fullMessage += " (line " + tag.line + ")";
		}
	}

	/** An error code, such as the HTTP status of a failed request; 0 when none. */
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	private String source;
	private String fullMessage;

	/**
	 * Call this to produce an exception with the given message string. The
	 * "fullMessage" field will be set to be a combination of the given source
	 * name and message
	 */
	public EngineException(String source, String message) {
		super(message);

		this.source = source;
		fullMessage = ((source == null) ? "" : source) + " -- " + message;
	}

	/**
	 * Call this to produce an exception with the given message string. The
	 * "fullMessage" field will be set to be a combination of the given source
	 * name and message
	 */
	public EngineException(String source, String message, Throwable cause) {
		super(message, cause);

		this.source = source;
		fullMessage = ((source == null) ? "" : source) + " -- " + message;
	}

	/**
	 * Call this to produce an exception with the given message string and
	 * fullMessage value.
	 */
	public EngineException(String source, String message, String fullMessage) {
		super(message);

		this.source = source;
		this.fullMessage = fullMessage;
	}

	public String getFullMessage() {
		return fullMessage;
	}

	public void setFullMessage(String fullMessage) {
		this.fullMessage = fullMessage;
	}

	public String getSource() {
		return source;
	}

	@Override
	public String toString() {

		if (source != null && !source.equals(""))

			return "[" + source + "] " + getMessage();

		else
			return getMessage();
	}
}
