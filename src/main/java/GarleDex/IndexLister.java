package GarleDex;

import java.util.ArrayList;

/**
 * sys_indexes (the core op coreListIndexes): one primary-key index for each table of sys_tables,
 * a row for each of its key columns.
 */
final class IndexLister {
	private IndexLister() {
	}

	static ArrayList<RequestParams> list(ConfigSource connection) throws EngineException {
		RequestParams tables = new RequestParams();
		tables.set("operationname", "sys_tables");
		ArrayList<RequestParams> rows = new ArrayList<RequestParams>();
		for (RequestParams table : new OperationRequest().run(connection, null, null, null, tables)) {
			String tableName = table.get("TableName");
			TableSettings settings = ClientFactory.getTableSettings(connection, table.get("CatalogName"), table.get("SchemaName"), tableName, true, false);
			for (ColumnMetadata column : settings.getColumns()) {
				if (column.isKeyColumn()) {
					RequestParams row = new RequestParams();
					row.set("IndexName", "PK_" + tableName);
					row.set("ColumnName", column.getName());
					row.set("CatalogName", table.get("CatalogName"));
					row.set("SchemaName", table.get("SchemaName"));
					row.set("TableName", tableName);
					row.set("IsUnique", "true");
					row.set("IsPrimary", "true");
					row.set("Type", CommonUtils.defaultIfNull(column.getProperty("xs:type"), "string"));
					row.set("SortOrder", "A");
					rows.add(row);
				}
			}
		}
		return rows;
	}
}
