package GarleDex;

import java.sql.SQLException;
import java.util.Map;

/** Connection settings given in a comment of a query, written as in a connection string (Name=Value;...). */
class CommentSettings {
	private final String text;

	private CommentSettings(String text) {
		this.text = text;
	}

	/** The settings of the first comment in the SQL text; null when it has none. */
	static CommentSettings find(String sql) {
		int start = sql.indexOf("/*");
		int end = start < 0 ? -1 : sql.indexOf("*/", start + 2);
		return end < 0 ? null : new CommentSettings(sql.substring(start + 2, end));
	}

	/**
	 * The settings, checked against the driver's property table. A comment that is no Name=Value
	 * list is a syntax error; an unknown property or a bad value is a connection error.
	 */
	ConnectionSettings getProperties() throws EngineException {
		Map<String, String> pairs;
		try {
			pairs = ConfigSource.parse(text);
		} catch (IllegalArgumentException e) {
			throw ErrorFactory.create(ErrorCategory.SQL, "The comment holds no settings: {0}", new Object[] { e.getMessage() });
		}
		ConfigHelper table = new DriverConfigHelper();
		ConnectionSettings settings = new ConnectionSettings();
		for (Map.Entry<String, String> e : pairs.entrySet()) {
			try {
				table.check(e.getKey(), e.getValue());
			} catch (SQLException ex) {
				throw ErrorFactory.wrap(ex);
			}
			settings.getProperties().put(e.getKey().toLowerCase(), e.getValue());
		}
		return settings;
	}
}
