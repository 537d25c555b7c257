package GarleDex;

/** The names of the events fired to an EventSink. */
public final class ScriptEvents {
	/** A log line: its values are script, type, message and timestamp. */
	public static String logEvent = "log";

	private ScriptEvents() {
	}
}
