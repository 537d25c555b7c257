package GarleDex;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Named string values of one request: the inputs of an operation, or one parsed row of an answer.
 * Names are matched without regard to case.
 */
public class RequestParams {
	/** The names set, in order; with a prefix only those of that prefix; names starting with _ only if withInternal. */
	public java.util.Vector<String> getColumnNames(String prefix, boolean withInternal) {
		java.util.Vector<String> names = new java.util.Vector<String>();
		for (String name : keySet()) {
			if ((prefix == null || name.startsWith(prefix + ":")) && (withInternal || !name.startsWith("_"))) names.add(name);
		}
		return names;
	}

	/** The value of this name as a list of values (a row holds one a name), or null; the exact case only if not ignoreCase. */
	public java.util.Vector<String> getValues(String name, boolean ignoreCase) {
		String value = ignoreCase || keySet().contains(name) ? get(name) : null;
		return value == null ? null : new java.util.Vector<String>(java.util.List.of(value));
	}

	public String getValue(String name) {
		return get(name);
	}

	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private final HashMap<String, String> names = new LinkedHashMap<String, String>();
	private Hashtable<String, String> values = new Hashtable<String, String>();
	private ConfigSource connection;

	/** The value of this name; else the answer row's value of a column of this name. */
	public String get(String name) {
		if (name == null) {
			return null;
		}
		String value = params.get(name.toLowerCase());
		if (value == null) {
			for (String column : values.keySet()) {
				if (column.equalsIgnoreCase(name)) {
					return values.get(column);
				}
			}
		}
		return value;
	}

	public void put(String name, String value) {
		set(name, value);
	}

	/** The value of this name; else the connection's setting of this name. */
	public String getParam(String name) {
		String value = get(name);
		return value != null || connection == null ? value : connection.getParam(name);
	}

	/** The connection whose settings back this request's values. */
	public void setConnection(ConfigSource connection) {
		this.connection = connection;
	}

	public void set(String name, String value) {
		String key = name.toLowerCase();
		if (value == null) {
			params.remove(key);
			names.remove(key);
			return;
		}
		params.put(key, value);
		names.put(key, name);
	}

	/** The names as they were set. */
	public Set<String> keySet() {
		return new java.util.LinkedHashSet<String>(names.values());
	}

	/** The values by lower-case name. */
	public HashMap<String, String> toHashMap() {
		return new HashMap<String, String>(params);
	}

	/** The values of the answer row that is read now, by column name. */
	public Hashtable<String, String> getValues() {
		return values;
	}

	public void setValues(Hashtable<String, String> values) {
		this.values = values;
	}
}
