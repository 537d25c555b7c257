package GarleDex;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Finds the scripts and table settings of a connection, and the clients and caches its
 * operations share.
 */
public final class ClientFactory {
	/** The info of a table's script, by its name as a statement gives it (S3ViewRestrictions). */
	public static TableSettings create(ConfigSource connection, TableName table, boolean required) throws EngineException {
		return getTableSettings(connection, null, table.getSchema(), table.getTable(), required, false);
	}

	private static java.net.http.HttpClient httpClient;

	/** The HTTP client the requests share: HTTP/1.1, redirects not followed. */
	public static synchronized java.net.http.HttpClient getHttpClient(ServiceClient client) {
		if (httpClient == null) {
			httpClient = java.net.http.HttpClient.newBuilder().version(java.net.http.HttpClient.Version.HTTP_1_1).build();
		}
		return httpClient;
	}

	/** "?name=value&..." percent-encoded; a parameter without a value is just its name. */
	public static String toQueryString(java.util.ArrayList<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair p : params) {
			sb.append(sb.length() == 0 ? '?' : '&').append(CommonUtils.urlEncode(p.name));
			if (!CommonUtils.isEmpty(p.value)) {
				sb.append('=').append(CommonUtils.urlEncode(p.value));
			}
		}
		return sb.toString();
	}

	private ClientFactory() {
	}

	/**
	 * The parsed script of a table (NAME.RSD, or INTERNAL_NAME.RSD for a table that a bucket
	 * schema holds) or of a procedure (NAME.RSB); null when there is none. A file of that name
	 * (in any case) in the Location folder defines it in place of the embedded script.
	 */
	public static TagNode getScript(ConfigSource connection, String name, boolean procedure) throws EngineException {
		String[] files = procedure ? new String[] { name + ".RSB" } : new String[] { name + ".RSD", "INTERNAL_" + name + ".RSD" };
		RequestContext cache = connection.getRequestContext();
		String location = getLocation(connection);
		for (String file : files) {
			String key = ConfigSource.SCHEMA_CACHE + file.toUpperCase();
			TagNode script = (TagNode) cache.get(key);
			if (script == null) {
				java.io.File own = location == null ? null : findFile(new java.io.File(location).listFiles(), file);
				String text;
				try {
					text = own != null ? new String(java.nio.file.Files.readAllBytes(own.toPath()), java.nio.charset.StandardCharsets.UTF_8)
							: S3SchemaCatalog.ofAmazonS3().getScript(file);
				} catch (java.io.IOException e) {
					throw new EngineException("Location", "The schema file " + own + " could not be read: " + e.getMessage(), e);
				}
				if (text == null) {
					continue;
				}
				script = ScriptEngine.parse(text, own != null ? location : null);
				cache.put(key, script);
			}
			return script;
		}
		return null;
	}

	/** The Location folder that holds the connection's own schema files; null when it does not exist. */
	public static String getLocation(ConfigSource connection) {
		String location = connection.getHelper() != null ? connection.getSetting("Location") : connection.getProperty("Location");
		return location != null && new java.io.File(location).isDirectory() ? location : null;
	}

	private static java.io.File findFile(java.io.File[] files, String name) {
		for (java.io.File f : files == null ? new java.io.File[0] : files) {
			if (f.isFile() && f.getName().equalsIgnoreCase(name)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * The names of the scripts a connection has, upper-case (NAME.RSD for tables and views,
	 * NAME.RSB for procedures): the .rsd and .rsb files of the Location folder and the embedded ones.
	 */
	public static java.util.TreeSet<String> getScriptNames(ConfigSource connection) throws EngineException {
		java.util.TreeSet<String> names = new java.util.TreeSet<String>(java.util.Arrays.asList(S3SchemaCatalog.ofAmazonS3().getScriptNames()));
		String location = getLocation(connection);
		java.io.File[] files = location == null ? null : new java.io.File(location).listFiles();
		for (java.io.File f : files == null ? new java.io.File[0] : files) {
			String upper = f.getName().toUpperCase();
			if (f.isFile() && (upper.endsWith(".RSD") || upper.endsWith(".RSB"))) {
				names.add(upper);
			}
		}
		return names;
	}

	/** The info of a table's script; refuses a table that has none when required. */
	public static TableSettings getTableSettings(ConfigSource connection, String connectionSchema, String schemaName,
			String tableName, boolean required, boolean procedure) throws EngineException {
		TagNode script = getScript(connection, tableName, procedure);
		TagNode info = script == null ? null : ScriptEngine.find(script, "info");
		if (info == null) {
			if (required) {
				throw ErrorFactory.create(ErrorCategory.SQL, "Table '{0}' not found.", new Object[] { tableName });
			}
			return null;
		}
		return new TableSettings(info);
	}

	public static TableSettings getTableInfo(ConfigSource connection, String catalog, String schemaName, String tableName,
			boolean required, boolean procedure) throws EngineException {
		return getTableSettings(connection, catalog, schemaName, tableName, required, procedure);
	}

	/**
	 * The columns that answer rows take from the request rather than from the answer: those the
	 * answer does not hold, and those that mirror the request's filter (other:mirror).
	 */
	public static void initOutputMap(HashMap requestParams, ColumnSet columns, Object criteria, Hashtable outputMap) {
		for (ColumnMetadata column : columns.getColumns()) {
			if (column.getProperty("other:fullxpath") == null || "true".equalsIgnoreCase(column.getProperty("other:mirror"))) {
				Object value = requestParams.get(column.getName().toLowerCase());
				if (value != null) {
					outputMap.put(column.getName(), value);
				}
			}
		}
	}

	/** Adds the request-mapped columns to an answer row. */
	public static void fillOutput(HashMap requestParams, Hashtable values, Hashtable outputMap) {
		for (Object name : outputMap.keySet()) {
			if (!values.containsKey(name)) {
				values.put(name, outputMap.get(name));
			}
		}
	}

	/** A client for another request of the same run. */
	public static ServiceClient cloneClient(ServiceClient client) {
		return client.copy();
	}

	public static ServiceClient getRootClient(ServiceClient client) {
		return client.getRoot();
	}

	/** The connection's cache, reached through one of its clients. */
	public static RequestContext getRequestContext(ServiceClient client) {
		return ((ConfigSource) client.getAttribute("connection")).getRequestContext();
	}

	public static Object getCachedObject(RequestContext context, String name) {
		return context.get(name);
	}

	public static void putCachedObject(RequestContext context, String name, Object value) {
		context.put(name, value);
	}

	public static void removeCachedObject(RequestContext context, String name) {
		context.remove(name);
	}

	/** The columns of a table, which a query on it reads and filters on. */
	public static ColumnSet getColumnFilter(ConnectionConfig connection, String connectionSchema, String schemaName, String tableName)
			throws EngineException {
		return new ColumnSet(getTableSettings(connection, connectionSchema, schemaName, tableName, true, false).getColumns());
	}

	/** The SQL word of a statement type. */
	public static String getStatementName(StatementType type) {
		return type.name();
	}
}
