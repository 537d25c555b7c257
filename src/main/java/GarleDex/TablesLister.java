package GarleDex;

/**
 * sys_tables: the catalog's tables and views by schema. The Information schema holds those that
 * are not internal; each bucket schema of sys_schemas holds the internal ones (other:isinternal).
 */
public class TablesLister extends OperationBase {
	public TablesLister() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		RequestParams schemas = context.createParams();
		schemas.set("operationname", "sys_schemas");
		for (RequestParams schema : context.execute(new OperationRequest(), schemas)) {
			String schemaName = schema.get("SchemaName");
			boolean information = "Information".equalsIgnoreCase(schemaName);
			java.util.ArrayList<String[]> tables = new java.util.ArrayList<String[]>(S3SchemaCatalog.ofAmazonS3().getTableDefinitions());
			tables.addAll(locationTables(connection));
			for (String[] table : tables) {
				if (CommonUtils.toBoolean(attribute(table, "other:isinternal"), false) == information) {
					continue;
				}
				String tableName = attribute(table, "title");
				context.setColumn("Id", "[" + schemaName + "].[" + tableName + "]");
				context.setColumn("CatalogName", schema.get("CatalogName"));
				context.setColumn("SchemaName", schemaName);
				context.setColumn("TableName", tableName);
				context.setColumn("TableType", table[0]);
				context.addRow();
			}
		}
	}

	/** The tables that only the Location folder's .rsd files define, as TABLE definitions. */
	private static java.util.ArrayList<String[]> locationTables(ConfigSource connection) throws EngineException {
		java.util.ArrayList<String[]> tables = new java.util.ArrayList<String[]>();
		S3SchemaCatalog catalog = S3SchemaCatalog.ofAmazonS3();
		for (String name : ClientFactory.getScriptNames(connection)) {
			if (name.endsWith(".RSD") && !name.startsWith("SYS_") && !catalog.hasScript(name)) {
				TableSettings info = ClientFactory.getTableSettings(connection, null, null, name.substring(0, name.length() - 4), false, false);
				if (info != null) {
					tables.add(new String[] { "TABLE", "title", info.getName(), "other:isinternal", info.get("other:isinternal") });
				}
			}
		}
		return tables;
	}

	/** An attribute of a table definition (kind, name, value, name, value, ...); null when not set. */
	static String attribute(String[] definition, String name) {
		for (int i = 1; i + 1 < definition.length; i += 2) {
			if (definition[i].equalsIgnoreCase(name)) {
				return definition[i + 1];
			}
		}
		return null;
	}
}
