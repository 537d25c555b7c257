package GarleDex;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The connection's log file (the Logfile property): log events whose type the Verbosity level
 * (1 to 5) takes in are appended to it as "timestamp [type] message" lines.
 */
class LogFileSink implements EventSink {
	private final String path;
	private final int verbosity;

	LogFileSink(String path, int verbosity) {
		this.path = path;
		this.verbosity = verbosity;
	}

	/** The lowest Verbosity that logs a message type. */
	static int levelOf(String type) {
		switch (String.valueOf(type).toLowerCase()) {
		case "error": case "warning": case "info": return 1;
		case "debug": return 3;
		case "verbose": return 4;
		default: return 5;
		}
	}

	@Override
	public void fire(String event, RequestParams data, Object source) {
		if (!ScriptEvents.logEvent.equals(event) || levelOf(data.get("type")) > verbosity) return;
		synchronized (LogFileSink.class) {
			try (Writer w = new FileWriter(path, true)) {
				w.write(data.get("timestamp") + " [" + data.get("type") + "] " + data.get("message") + System.lineSeparator());
			} catch (IOException e) {
				// a log that cannot be written does not stop the statement
			}
		}
	}
}
