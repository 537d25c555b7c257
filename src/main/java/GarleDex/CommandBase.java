package GarleDex;

/**
 * A command run for one statement of a connection (the session): execute gives the rows, or null
 * after the connection took the update count.
 */
abstract class CommandBase {
	protected DriverConnection session;
	protected SqlStatement statement;

	/** The connection's settings. */
	protected ConfigSource getConnection() {
		return session.getConfig();
	}

	public abstract ResultSetBase execute() throws Exception;
}
