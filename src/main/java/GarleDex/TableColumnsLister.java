package GarleDex;

/**
 * sys_tablecolumns: the columns of the table that the TableName input names, as its script's
 * info declares them.
 */
public class TableColumnsLister extends OperationBase {
	public TableColumnsLister() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		prepare(operation);
		String table = params.get("TableName");
		if (CommonUtils.isNullOrEmpty(table)) {
			throw ErrorFactory.create("The TableName input is required.");
		}
		TableSettings settings = ClientFactory.getTableSettings(connection, params.get("CatalogName"), params.get("SchemaName"), table, true, false);
		for (ColumnMetadata column : settings.getColumns()) {
			context.setColumn("ColumnName", column.getName());
			context.setColumn("IsKey", String.valueOf(column.isKeyColumn()));
			context.setColumn("SystemDataType", CommonUtils.defaultIfNull(column.getProperty("xs:type"), "string"));
			context.setColumn("IsReadOnly", String.valueOf(column.isReadOnly()));
			context.setColumn("Description", CommonUtils.coalesce(column.getProperty("desc"), column.getProperty("description")));
			context.addRow();
		}
	}
}
