package EvlaLix;

/**
 * A connection-property table: one flat array of 19 strings per property (name, display name,
 * type, default, allowed values, description, ...). The tables name their accessor in six ways and
 * each overrides one of them; getProperties() reads any table.
 */
public interface ConnectionPropertyProvider {
	/** The table, from whichever accessor the implementation overrides; null if none. */
	default String[] getProperties() {
		String[] table = getPropertyMetadata();
		if (table == null) table = getPropertyDefinitions();
		if (table == null) table = getPropertyDescriptors();
		if (table == null) table = getPropertyInfo();
		if (table == null) table = getPropertyNames();
		return table;
	}

	default String[] getPropertyMetadata() { return null; }

	default String[] getPropertyDefinitions() { return null; }

	default String[] getPropertyDescriptors() { return null; }

	default String[] getPropertyInfo() { return null; }

	default String[] getPropertyNames() { return null; }
}
