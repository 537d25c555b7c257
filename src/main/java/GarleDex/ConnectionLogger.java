package GarleDex;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The log of a connection, over java.util.logging: level 1 is INFO, higher levels are FINE. */
public class ConnectionLogger {
	private static final Logger LOG = Logger.getLogger("GarleDex");

	public void log(int level, String tag, String message) {
		LOG.log(level <= 1 ? Level.INFO : Level.FINE, "[" + tag + "] " + message);
	}
}
