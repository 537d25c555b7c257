/*
 * Forwards log messages and traffic descriptions to an optional LogWriter, each tagged with a
 * Kerberos prefix. After clearLogger, all output is dropped.
 */
package GarleDex;

class KerberosLogger extends LoggerBase {

	private LogWriter logger = null;
	
	public KerberosLogger(Object connectionManager, Object config, LogWriter logger) {
		super(connectionManager, config);
		this.logger = logger;
	}
	
	@Override
	public void log(int level, String message, String loc) {
		if (logger != null) {
			logger.write(level, "[Kerberos] " + message, "Kerberos");
		}
	}
	
	@Override
	public void logTraffic(int direction, String data) {
		if (logger != null) {
			// Traffic is always written at level 3, and the direction is rendered as its number.
			logger.write(3, "[Kerberos] Direction: " + direction + ", Description: " + data,
					"Kerberos");
		}
	}

	public void clearLogger() {
		this.logger = null;
	}
}
