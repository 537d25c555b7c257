package GarleDex;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Connection properties read from a connection string "Name=Value;Name=Value;...". Values may be
 * quoted with ' or " (a doubled quote inside stands for one). Names are looked up in any case.
 */
public abstract class ConfigSource extends ConnectionSettings {
	private ProviderLogger providerLogger;

	/** The log the connection reports its errors to: the Logfile, at the Verbosity level; none without a Logfile. */
	public ProviderLogger getProviderLogger() {
		if (providerLogger == null)
			providerLogger = new ProviderLogger(CommonUtils.isEmpty(getProperty("Logfile")) ? null
					: new LogFileSink(getProperty("Logfile"), CommonUtils.toInt(getSetting("Verbosity"), 1)));
		return providerLogger;
	}

	/** The settings the connection was made from (UploadObject passes them to AggregateParser). */
	public ConnectionSettings getSettings() {
		return this;
	}

	/** The connection's own S3 endpoint (CustomURL), or null. */
	public String getEndpoint() {
		return getProperty("CustomURL");
	}

	public ConnectionLogger getLogger() {
		return new ConnectionLogger();
	}

	private ConfigHelper helper;
	/** The prefix of the cached scripts' keys in the request context. */
	static final String SCHEMA_CACHE = "schema:";
	private final RequestContext requestContext = new RequestContext();

	/** The objects this connection caches across its requests. */
	public RequestContext getRequestContext() {
		return requestContext;
	}

	/**
	 * Refuses an operation that needs a permission the connection does not grant: ProviderPermissions
	 * lists the granted ones (All by default), and Readonly takes away Insert and Delete.
	 */
	public void requirePermission(int flag, String operation) throws EngineException {
		// the name under which ProviderPermissions grants the flag
		String name = flag == 2 ? "Insert" : flag == 16 ? "Delete" : flag == 8192 ? "DiskIO" : null;
		boolean granted = false;
		for (String p : CommonUtils.split(CommonUtils.defaultIfEmpty(getSetting("ProviderPermissions"), "All"), ","))
			granted |= p.trim().equalsIgnoreCase("All") || p.trim().equalsIgnoreCase(name);
		if (flag != 8192 && getBoolean("Readonly", false)) granted = false;
		if (!granted)
			throw ErrorFactory.create("The {0} operation is not allowed: the connection does not grant the {1} permission.", operation, name);
	}

	/** Checks the permission of an operation that is about to run. */
	public void logOperation(int flag, String operation) throws EngineException {
		requirePermission(flag, operation);
	}

	private String schema;

	/** The schema the connection works in when a statement names none. */
	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	/** The names requests read the signing credentials by, and the properties that give them. */
	private static final String[][] CREDENTIALS = { { "AccessKey", "AWSAccessKey" }, { "SecretKey", "AWSSecretKey" },
			{ "SecurityToken", "AWSSessionToken" } };

	/** A setting as a request reads it: the signing credentials come from the AWS keys. */
	public String getParam(String name) {
		String value = getSetting(name);
		for (String[] c : CREDENTIALS)
			if (CommonUtils.isEmpty(value) && c[0].equalsIgnoreCase(name)) value = getSetting(c[1]);
		return value;
	}

	/** Forgets the table and procedure scripts read so far. */
	public void clearSchemaCache() {
		requestContext.keySet().removeIf(key -> key.startsWith(SCHEMA_CACHE));
	}

	public ConfigSource(String connectionString) {
		for (Map.Entry<String, String> e : parse(connectionString).entrySet())
			setProperty(e.getKey(), e.getValue());
	}

	/** The helper that knows the property table of this kind of connection. */
	public abstract ConfigHelper createHelper();

	public ConfigHelper getHelper() {
		if (helper == null) helper = createHelper();
		return helper;
	}

	/** The value as given, or null. */
	public String getProperty(String name) {
		Object value = properties.get(name.toLowerCase());
		return value == null ? null : value.toString();
	}

	public void setProperty(String name, Object value) {
		if (value == null) properties.remove(name.toLowerCase());
		else properties.put(name.toLowerCase(), value);
	}

	/** The value as given, or else the property table's default. */
	public String getSetting(String name) {
		String value = getProperty(name);
		return value != null ? value : getHelper().getDefault(name);
	}

	public String getValue(String name) {
		return getSetting(name);
	}

	public void setValue(String name, String value) {
		setProperty(name, value);
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return CommonUtils.parseBoolean(getSetting(name), defaultValue);
	}

	/** The Name=Value pairs of a connection string, in their order; refuses a pair without '='. */
	public static Map<String, String> parse(String connectionString) {
		LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();
		String s = connectionString == null ? "" : connectionString;
		int i = 0;
		while (i < s.length()) {
			int eq = s.indexOf('=', i);
			int semi = s.indexOf(';', i);
			if (semi < 0) semi = s.length();
			if (eq < 0 || eq > semi) {
				if (!s.substring(i, semi).isBlank())
					throw new IllegalArgumentException("Missing '=' in the connection string near: " + s.substring(i, semi).trim());
				i = semi + 1;
				continue;
			}
			String name = s.substring(i, eq).trim();
			i = eq + 1;
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
			StringBuilder value = new StringBuilder();
			char quote = i < s.length() ? s.charAt(i) : 0;
			if (quote == '\'' || quote == '"') {
				for (i++;; i++) {
					if (i >= s.length())
						throw new IllegalArgumentException("Unclosed quote in the value of " + name);
					if (s.charAt(i) == quote && (i + 1 >= s.length() || s.charAt(i + 1) != quote)) break;
					if (s.charAt(i) == quote) i++;
					value.append(s.charAt(i));
				}
				semi = s.indexOf(';', i);
				if (semi < 0) semi = s.length();
			} else {
				value.append(s.substring(i, semi).trim());
			}
			pairs.put(name, value.toString());
			i = semi + 1;
		}
		return pairs;
	}
}
