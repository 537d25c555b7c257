/*
 * Produces a column metadata result set for the table set through MetadataQueryBase.
 * fetchColumnRows asks the metadata source for the table's columns and turns each one into a keyed
 * row that carries both descriptive keys and upper-case listing keys. createResultSet copies those
 * rows into an array, selects them by ColumnName, and builds one ResultRow per row from the
 * session's maximum row count and the fetch size from resolveFetchSize. setMetaData and
 * setTableName must be called first, since metaData is dereferenced directly.
 */
package EvlaLix;

import GarleDex.RequestParams;
import GarleDex.ResultRow;
import java.util.Vector;

final class ColumnMetadataQuery extends MetadataQueryBase {
	private QueryContext context;

	public ColumnMetadataQuery(QueryContext context) {
		this.context = context;
	}

	public QueryResult createResultSet() throws Exception {
		Vector vector = fetchColumnRows(catalogName, tableName, metaData);
		RequestParams[] allRows = new RequestParams[vector.size()];
		for (int i = 0; i < vector.size(); i++) {
			allRows[i] = (RequestParams) vector.get(i);
		}
		
		int maxRows = context.getMaxRows();
		int fetchSize = resolveFetchSize();
		
		Vector<RequestParams> rows = new Vector<RequestParams>();
		// Selection runs on the ColumnName key with a null pattern and fills rows in place.
		RowSelector.select(allRows, "ColumnName", null, rows);
		ResultRow[] resultRows = new ResultRow[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			resultRows[i] = ColumnRowBuilder.build(rows.get(i), maxRows, fetchSize);
		}
		return new ArrayQueryResult(resultRows);
	}

	public static Vector fetchColumnRows(String catalog, String table,
			MetadataSource metaData) throws Exception {
		// Only the table name narrows the lookup; the first two arguments are passed as null.
		ColumnInfo[] columns = metaData.getColumns(null, null, table);
		Vector vector = new Vector();
		for (ColumnInfo column : columns) {
			RequestParams row = new RequestParams();
			row.put("TableName", column.getTableName());
			row.put("ColumnName", column.getColumnName());
			// Booleans and numbers are stored as text through string concatenation, e.g. true and
			// 12 become "true" and "12".
			row.put("IsNullable", column.isNullable() + "");
			row.put("DataType", column.getDataType() + "");
			row.put("ColumnSize", column.getColumnSize() + "");
			row.put("IsKey", column.isKey() + "");
			row.put("MySqlDataType", MySqlTypeNames.format(column.getDataType(), column.getColumnSize(),
					column.getPrecision(), column.getScale(), Boolean.valueOf(true)));
			row.put("FIELD", column.getColumnName());
			row.put("TYPE", MySqlTypeNames.format(column.getDataType(), column.getColumnSize(),
					column.getPrecision(), column.getScale(), Boolean.valueOf(true)));
			row.put("NULL", column.isNullable() ? "YES" : "NO");
			// A key column is reported as "PRI" and any other column as an empty
			// string.
			row.put("KEY", column.isKey() ? "PRI" : "");
			// DEFAULT is the literal text NULL for every column, not a Java null.
			row.put("DEFAULT", "NULL");
			// A column that is either auto-increment or identity reports auto_increment.
			row.put("EXTRA", (column.isAutoIncrement() || column.isIdentity()) ? "auto_increment"
					: "");
			row.put("PRIVILEGES", "select,insert,update,references");
			row.put("COMMENT", "");
			row.put("COLUMNSIZE", column.getColumnSize() + "");
			vector.add(row);
		}
		return vector;
	}

	private int resolveFetchSize()
  {
    String fetchSizeStr = "";
    // The session FETCH_SIZE setting is read first; the DEFAULT_FETCH_SIZE setting replaces it
    // when FETCH_SIZE is empty.
    fetchSizeStr = context.getSession().properties.get(ConnectionSetting.FETCH_SIZE);
    if (PropertyUtils.isEmpty(fetchSizeStr))
      fetchSizeStr = context.getSession().properties.get(ConnectionSetting.DEFAULT_FETCH_SIZE);
    SizeValue size = null;

    size = SizeValue.parse(fetchSizeStr);

    if (size != null) {
      return size.toInt();
    }
    
    // Fallback used when neither setting parses to a size.
    return 8;
  }

}
