package GarleDex;

/** Which errors a command may log and skip instead of failing. */
final class ErrorPolicy {
	private ErrorPolicy() {
	}

	/** A syntax error (ErrorCategory.SQL), such as a comment that holds no settings, is ignorable. */
	static boolean isIgnorable(Exception e) {
		return e instanceof EngineException && ErrorCategory.SQL.name().equals(((EngineException) e).getSource());
	}
}
