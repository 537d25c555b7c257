package GarleDex;

/** A table or procedure name as written: [catalog.][schema.]table, with its alias. */
public final class TableName {
	/** The name a statement knows the table by: its alias, else its name. */
	public String getLabel() {
		return alias != null ? alias : table;
	}

	private final String catalog;
	private final String schema;
	private final String table;
	private final String alias;

	public TableName(String catalog, String schema, String table) {
		this(catalog, schema, table, null);
	}

	public TableName(String catalog, String schema, String table, String alias) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.alias = alias;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public String getName() {
		return table;
	}

	public String getAlias() {
		return alias;
	}

	@Override
	public String toString() {
		return (schema == null ? "" : "[" + schema + "].") + "[" + table + "]";
	}
}
