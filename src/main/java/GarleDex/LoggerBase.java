package GarleDex;

/** A protocol component that reports its log lines and its traffic. */
abstract class LoggerBase {
	protected final Object connectionManager;
	protected final Object config;

	protected LoggerBase(Object connectionManager, Object config) {
		this.connectionManager = connectionManager;
		this.config = config;
	}

	public abstract void log(int level, String message, String loc);

	public abstract void logTraffic(int direction, String data);
}
