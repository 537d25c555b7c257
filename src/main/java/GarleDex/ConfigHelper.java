package GarleDex;

import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Knows the connection properties from a property table of 19 slots a property (name, display
 * name, type, default, comma-separated allowed values, description, ..., level at slot 16).
 */
public class ConfigHelper {
	private static final int SLOTS = 19;
	private final String[] table;
	private final HashMap<String, Integer> records = new HashMap<String, Integer>();
	private boolean driverConfigOnly;

	public ConfigHelper(String[] table) {
		this.table = table;
		for (int i = 0; i + SLOTS <= table.length; i += SLOTS)
			records.put(table[i].toLowerCase(), i);
	}

	public boolean getDriverConfigOnly() {
		return driverConfigOnly;
	}

	public void setDriverConfigOnly(boolean driverConfigOnly) {
		this.driverConfigOnly = driverConfigOnly;
	}

	/** The table's default of a property; null when the table does not know it. */
	public String getDefault(String name) {
		Integer at = records.get(name.toLowerCase());
		return at == null ? null : table[at + 3];
	}

	/** Refuses a name the table does not know, or a value outside the allowed values it gives. */
	public void check(String name, String value) throws SQLException {
		Integer at = records.get(name.toLowerCase());
		if (at == null)
			throw new SQLException("Unknown connection property: " + name);
		String allowed = table[at + 4];
		if (value == null || value.isEmpty() || allowed.isEmpty()) return;
		for (String a : allowed.split(",")) {
			if (a.trim().equalsIgnoreCase(value.trim())) return;
		}
		throw new SQLException("Invalid value '" + value + "' for connection property " + table[at] + "; allowed values: " + allowed);
	}

	/**
	 * Refuses unknown names and bad values, and a missing property that the table marks required
	 * (slot 6, level Required... at slot 16) for the AuthScheme in use (its condition at slot 12,
	 * such as "AuthScheme=AwsRootKeys,...").
	 */
	public void check(Map<String, String> given) throws SQLException {
		HashMap<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, String> e : given.entrySet()) {
			check(e.getKey(), e.getValue());
			values.put(e.getKey().toLowerCase(), e.getValue());
		}
		String scheme = values.getOrDefault("authscheme", getDefault("AuthScheme"));
		for (int at = 0; at + SLOTS <= table.length; at += SLOTS) {
			String condition = table[at + 12];
			boolean applies = condition.isEmpty() || (condition.startsWith("AuthScheme=")
					&& ("," + condition.substring(11).toLowerCase() + ",").contains("," + String.valueOf(scheme).toLowerCase() + ","));
			String value = values.getOrDefault(table[at].toLowerCase(), table[at + 3]);
			if ("true".equals(table[at + 6]) && table[at + 16].startsWith("Required") && applies && (value == null || value.isEmpty()))
				throw new SQLException("The connection property " + table[at] + " is required.");
		}
	}

	/** Every property of the table, with the given value or else its default. */
	public DriverPropertyInfo[] describe(Map<String, String> given) {
		HashMap<String, String> values = new HashMap<String, String>();
		for (Map.Entry<String, String> e : given.entrySet())
			values.put(e.getKey().toLowerCase(), e.getValue());
		DriverPropertyInfo[] infos = new DriverPropertyInfo[table.length / SLOTS];
		for (int k = 0; k < infos.length; k++) {
			int at = k * SLOTS;
			String value = values.get(table[at].toLowerCase());
			DriverPropertyInfo info = new DriverPropertyInfo(table[at], value != null ? value : table[at + 3]);
			info.description = table[at + 5];
			info.choices = table[at + 4].isEmpty() ? null : table[at + 4].split(",");
			info.required = table[at + 16].startsWith("Required");
			infos[k] = info;
		}
		return infos;
	}
}
