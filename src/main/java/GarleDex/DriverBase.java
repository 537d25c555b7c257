package GarleDex;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver: accepts URLs "jdbc:amazons3:Name=Value;Name=Value;..." (and Properties), checks
 * the properties against the driver's property table and opens a DriverConnection.
 */
public abstract class DriverBase implements Driver, DriverProvider {
	public static final String URL_PREFIX = "jdbc:amazons3:";

	private String className;

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) return null;
		Map<String, String> given = properties(url, info);
		ConnectionConfig config = new ConnectionConfig("");
		config.getHelper().check(given);
		for (Map.Entry<String, String> e : given.entrySet())
			config.setProperty(e.getKey(), e.getValue());
		return new DriverConnection(config, url);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		return new DriverConfigHelper().describe(properties(acceptsURL(url) ? url : URL_PREFIX, info));
	}

	/** The properties of the URL, then those of info. */
	private static Map<String, String> properties(String url, Properties info) throws SQLException {
		Map<String, String> given;
		try {
			given = ConfigSource.parse(url.substring(URL_PREFIX.length()));
		} catch (IllegalArgumentException e) {
			throw new SQLException(e.getMessage(), e);
		}
		if (info != null) {
			for (String name : info.stringPropertyNames())
				given.put(name, info.getProperty(name));
		}
		return given;
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}
}
