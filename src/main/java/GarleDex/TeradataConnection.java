/*
 * Adapts the generic JDBC connection to Teradata: it turns on the base feature set, reports a
 * fixed driver class and type list, renders SQL, and moves bulk data through temp tables. The
 * temp-table flow is two calls in order. createTempTable can drop an old table, then copies the
 * original table's columns into a GLOBAL TEMPORARY table with PRESERVE. mergeTempTable then reads
 * the temp table's columns and passes them to mergeInto, which builds and runs one MERGE into the
 * target. ColumnTypeChanger changes one column per call with a generated ALTER statement.
 */
package GarleDex;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

public class TeradataConnection extends JdbcConnection {

	public TeradataConnection(ConnectionSettings settings) {
		super(settings);
	}

	@Override
	public ConnectionFeatures getFeatures() {
		ConnectionFeatures config = super.getFeatures();

		// Only this flag is changed; every other setting comes from the base connection.
		config.enabled = true;

		return config;
	}

	@Override
	protected NameMappingRewriter createNameMappingRewriter() {
		return new NameMappingRewriter(this, false, true);
	}

	@Override
	public TableName createTempTable(TableName originalTable, TableName tableSpec, boolean temporary, DataSourceFlags flags) throws Exception {
		String catalogName = this.normalizeIdentifier(tableSpec.getTable());
		// Each name part goes through normalizeIdentifier, so the DROP, the CREATE and the error
		// text all use the same name.
		TableName tempTable = TableName.builder(this.normalizeIdentifier(tableSpec.getDatabase()), this.normalizeIdentifier(tableSpec.getSchema()), catalogName).build();
		if (temporary) {
			String tmpTbl = tempTable.getFullName();
			// The drop runs only for temporary requests; if it fails, the error is logged at level
			// 2 and creation still goes ahead.
			String scmd = CommonUtils.format("DROP TABLE {0} ALL", tmpTbl);
			SqlStatement stmt = new SqlStatement(scmd, null, StatementType.UNKNOWN);
			try {
				SqlCommand command = new SqlCommand(stmt, 1);
				this.executeCommand(command, null, 0);
			}
			catch (Exception e) {
				this.log(2, "Unable to drop the temp table[{0}], error: {1}", new Object[] { tmpTbl, CommonUtils.getMessage(e) });
			}
		}

		try {
			// retrieve the original table structure for creating the temp table.
			TableName originTable = originalTable;
			if (originTable == null || CommonUtils.isEmpty(originTable.getTable()) ||
			    tempTable == null || CommonUtils.isEmpty(tempTable.getTable())) {
				throw new Exception("Lack of the original table name or temp table name.");
			}

			// The columns come from originalTable, so the new table copies its structure, while
			// tableSpec only supplies the name.
			ColumnMetadata[] columns = this.getColumns(
					originTable.getDatabase(), originTable.getSchema(), originTable.getTable(), (String)null);

			if (columns == null || columns.length < 1) {
				throw new Exception("Lack of the column information.");
			}

			TableHelper.createTable(this, tempTable, columns, "GLOBAL TEMPORARY", "PRESERVE", flags);

			return tempTable;
		}
		catch (Exception e) {
			// Any failure in this block, including the two checks above, is wrapped with the
			// provider name and the temp table's full name.
			throw ErrorFactory2.create(this.getProviderName(), "Failed to create the temp table '{0}'. Error message: [{1}].", new Object[] { tempTable == null ? "" : tempTable.getFullName(), CommonUtils.getMessage(e) });
		}
	}

	@Override
	public void mergeTempTable(TableName tempTable, TableName targetTable, DataSourceFlags flags) throws Exception {
		if (tempTable == null || CommonUtils.isEmpty(tempTable.getTable()) ||
		    targetTable == null || CommonUtils.isEmpty(targetTable.getTable())) {
			// Both names are reported as UNKNOWN because either one may be null here.
			throw ErrorFactory2.create(this.getProviderName(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[] { "UNKNOWN", "UNKNOWN", "Both the source table name and the temp table name are required." });
		}

		ColumnMetadata[] columns = null;
		Exception err = null;
		String catalogName = this.normalizeIdentifier(targetTable.getTable());
		TableName targetTable1 = TableName.builder(this.normalizeIdentifier(targetTable.getDatabase()), this.normalizeIdentifier(targetTable.getSchema()), catalogName).build();
		try {
			// A lookup error is kept in err rather than thrown, so the finally block can put its
			// text into the merge error.
			columns = this.getColumns(tempTable.getDatabase(), tempTable.getSchema(), tempTable.getTable(), (String)null);
		}
		catch (Exception e) {
			err = e;
		}
		finally {
			// This throw fires for an empty result and for a failed lookup; when no error was
			// stored, the message falls back to the schema text.
			if (columns == null || columns.length == 0) {
				throw ErrorFactory2.create(this.getProviderName(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[] { tempTable.getFullName(), this.quoteTable(targetTable1), err != null ? CommonUtils.getMessage(err) : "Failed to retrieve the source table schema" });
			}
		}
		try {
			// The temp table is passed first, so mergeInto reads from it as alias S and writes
			// into targetTable1 as alias D.
			this.mergeInto(this, tempTable, columns, targetTable1, flags);
		}
		catch (Exception e) {
			throw ErrorFactory2.create(this.getProviderName(), "Failed to merge temp table '{0}' to table '{1}'. Error message: [{2}].", new Object[] { tempTable.getFullName(), this.quoteTable(targetTable1), CommonUtils.getMessage(e) });
		}
	}

	@Override
	public String toSql(SqlNode node) throws Exception {
		DataConnection connection = this.getInnerConnection();
		// When an inner connection exists, it renders the SQL by itself and the statement
		// processor is skipped.
		if (connection != null) {
			return connection.toSql(node);
		}
		else {
			SqlStatement sqlStatement = new SqlStatement(node);
			if (this.statementProcessor != null) {
				this.statementProcessor.process(sqlStatement);
			}
			SqlGenerator generator = SqlGenerator.withOptions(new GeneratorOptions());
			// The node is read back from the statement after processing, so the text reflects the
			// processed statement.
			return generator.generate(sqlStatement.getNode());
		}
	}

	public static boolean isTeradataDriver(String jdbcPath) {
		// True only for a non-empty path that matchesText accepts against the driver class name;
		// null and empty paths give false.
		if (!CommonUtils.isEmpty(jdbcPath) && CommonUtils.matchesText(jdbcPath, "cdata.jdbc.teradata.TeradataDriver")) {
			return true;
		}
		return false;
	}

	@Override
	protected DriverInfo getStubDriver(String provider, String providerType, HashMap<String,String> props) throws Exception {
		// All three arguments are ignored; every provider gets the same class.
		String stubDriver = "cdata.jdbc.teradata.TeradataDriver";

		return DriverInfo.forClass(stubDriver);
	}

	@Override
	protected ColumnTypeHandler createColumnTypeChanger() {
		return new TeradataConnection.ColumnTypeChanger(this, configuration.getContext());
	}

	@Override
	protected Vector getSupportedTypes() throws SQLException {
		// Entries are added in a fixed order to a raw Vector, and VARCHAR and CLOB each appear
		// twice with different codes or mappedType.
		Vector types = new Vector();
		TypeInfo t2 = new TypeInfo();
		t2.typeName = "VARCHAR";
		t2.dataType = 12;
		t2.precision = 32000;
		t2.createFormat = "VARCHAR";
		t2.createParams = "length";
		t2.genericName = "VARCHAR";
		t2.fixedSize = false;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		// This VARCHAR entry and the CHAR entry below both list uuid as an alias.
		t2.aliases = new String[] { "uuid" };

		types.add(t2);
		t2 = new TypeInfo();
		t2.typeName = "CLOB";
		t2.dataType = 12;
		t2.precision = Integer.MAX_VALUE;
		t2.createFormat = "CLOB({0})";
		t2.createParams = "length";
		t2.genericName = "VARCHAR";
		t2.fixedSize = false;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "CHAR";
		t2.dataType = 1;
		t2.precision = 32000;
		t2.createFormat = "CHAR";
		t2.createParams = "length";
		t2.genericName = "CHAR";
		t2.fixedSize = false;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		t2.aliases = new String[] { "uuid" };
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "CLOB";
		// This second CLOB is keyed by the CHAR entry's code, with mappedType set to the first
		// VARCHAR's code.
		t2.mappedType = 12;
		t2.dataType = 1;
		t2.precision = Integer.MAX_VALUE;
		t2.createFormat = "CLOB({0})";
		t2.createParams = "length";
		t2.genericName = "CHAR";
		t2.fixedSize = false;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "BYTEINT";
		t2.dataType = 16;
		t2.precision = 1;
		t2.createFormat = "BYTEINT";
		t2.createParams = null;
		t2.genericName = "BYTEINT";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "BYTE";
		t2.dataType = -2;
		t2.precision = 64000;
		t2.createFormat = "BYTE({0})";
		t2.createParams = "length";
		t2.genericName = "BINARY";
		t2.fixedSize = false;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "VARBYTE";
		t2.dataType = -3;
		t2.precision = 64000;
		t2.createFormat = "VARBYTE({0})";
		t2.createParams = "length";
		t2.genericName = "VARBINARY";
		t2.fixedSize = false;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "BIGINT";
		t2.dataType = -5;
		t2.precision = 19;
		t2.createFormat = "BIGINT";
		t2.createParams = null;
		t2.genericName = "BIGINT";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "INTEGER";
		t2.dataType = 4;
		t2.precision = 0;
		t2.createFormat = "INTEGER";
		t2.createParams = null;
		t2.genericName = "INTEGER";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "SMALLINT";
		t2.dataType = 5;
		t2.precision = 5;
		t2.createFormat = "SMALLINT";
		t2.createParams = null;
		t2.genericName = "SMALLINT";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "FLOAT";
		t2.dataType = 6;
		t2.precision = 24;
		t2.createFormat = "FLOAT";
		t2.createParams = null;
		t2.genericName = "FLOAT";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		t2.aliases = new String[] { "float", "double", "real" };
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "DECIMAL";
		t2.dataType = 3;
		t2.precision = 38;
		// DECIMAL is the only entry marked not searchable; its precision and scale go into {0} and
		// {1}, with stored defaults of 38 and 0.
		t2.createFormat = "DECIMAL({0},{1})";
		t2.createParams = "precision, scale";
		t2.genericName = "DECIMAL";
		t2.fixedSize = true;
		t2.searchable = false;
		t2.defaultPrecision = "38";
		t2.defaultScale = "0";
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "DATE";
		t2.dataType = 91;
		t2.precision = 3;
		t2.createFormat = "DATE";
		t2.createParams = null;
		t2.genericName = "DATE";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "TIME";
		t2.dataType = 92;
		t2.precision = 5;
		t2.createFormat = "TIME";
		t2.createParams = null;
		t2.genericName = "TIME";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "TIMESTAMP";
		t2.dataType = 93;
		t2.precision = 8;
		t2.createFormat = "TIMESTAMP";
		t2.createParams = null;
		t2.genericName = "TIMESTAMP";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "VARCHAR";
		// A second VARCHAR entry with its own code, mappedType pointing at the first VARCHAR's
		// code, and precision 16.
		t2.dataType = 66647;
		t2.mappedType = 12;
		t2.precision = 16;
		t2.createFormat = "VARCHAR";
		t2.createParams = "length";
		t2.genericName = "VARCHAR";
		t2.fixedSize = false;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		t2 = new TypeInfo();
		t2.typeName = "timestamp with time zone";
		// The time-zone timestamp points at the plain TIMESTAMP code through mappedType and keeps
		// its lower-case create format.
		t2.dataType = 132184;
		t2.mappedType = 93;
		t2.precision = 8;
		t2.createFormat = "timestamp with time zone";
		t2.createParams = null;
		t2.genericName = "TIMESTAMP_TZ";
		t2.fixedSize = true;
		t2.searchable = true;
		t2.defaultPrecision = null;
		t2.defaultScale = null;
		types.add(t2);

		return types;
	}

	// Runs a MERGE from the first table into the second one, matching rows on the key columns,
	// or on all non-key columns when there are no key columns.
	private void mergeInto(DataConnection connection, TableName targetTable, ColumnMetadata[] columns, TableName sourceTable, DataSourceFlags dsFlags) throws Exception {
		String srcTbl = connection.quoteTable(targetTable);
		// S is the alias of the first table argument, the rows being read, and D is the alias of
		// the table being written; every clause below uses these letters.
		String srcTblAlias = "S";
		String trgtTbl = connection.quoteTable(sourceTable);
		String trgtTblAlias = "D";
		StringBuilder joinCondStr = new StringBuilder();
		StringBuilder nonKeyJoinCondStr = new StringBuilder();
		StringBuilder updateCmdStr = new StringBuilder();
		StringBuilder insertCmdClmStr = new StringBuilder();
		StringBuilder insertCmdValStr = new StringBuilder();
		ColumnMetadata[] columnArray = columns;
		int count = columns.length;
		for (int index = 0; index < count; ++index) {
			ColumnMetadata clm = columnArray[index];
			String srcClm = connection.quoteIdentifier(clm.getName());
			String trgtClm = srcClm;
			// Key columns go only into the join condition; the others go into the fallback
			// condition and the SET list, and every column goes into both INSERT lists.
			if (TableHelper.isKeyColumn(clm, dsFlags)) {
				if (joinCondStr.length() > 0) {
					joinCondStr.append(" AND ");
				}
				joinCondStr.append(trgtTblAlias).append(".").append(trgtClm);
				joinCondStr.append("=");
				joinCondStr.append(srcTblAlias).append(".").append(srcClm);
			}
			else {
				if (nonKeyJoinCondStr.length() > 0) {
					nonKeyJoinCondStr.append(" AND ");
				}
				nonKeyJoinCondStr.append(trgtTblAlias).append(".").append(trgtClm);
				nonKeyJoinCondStr.append("=");
				nonKeyJoinCondStr.append(srcTblAlias).append(".").append(srcClm);
				if (updateCmdStr.length() > 0) {
					updateCmdStr.append(", ");
				}
				updateCmdStr.append(trgtClm);
				updateCmdStr.append("=");
				updateCmdStr.append(srcTblAlias).append(".").append(srcClm);
			}
			if (insertCmdClmStr.length() > 0) {
				insertCmdClmStr.append(", ");
			}
			insertCmdClmStr.append(trgtClm);
			if (insertCmdValStr.length() > 0) {
				insertCmdValStr.append(", ");
			}
			insertCmdValStr.append(srcTblAlias).append(".").append(srcClm);
		}
		StringBuilder sql = new StringBuilder();
		StringBuilder condStr = joinCondStr;
		if (condStr == null || condStr.length() == 0) {
			condStr = nonKeyJoinCondStr;
		}

		// Example: a key column id and a column name give ON (D.id=S.id) WHEN MATCHED THEN UPDATE
		// SET name=S.name WHEN NOT MATCHED THEN INSERT (id, name) VALUES (S.id, S.name); if every
		// column is a key, the UPDATE clause is left out.
		sql.append("MERGE INTO ").append(trgtTbl).append(" AS ").append(trgtTblAlias).append(" USING ")
		   .append(" ").append(srcTbl).append(" AS ").append(srcTblAlias)
		   .append(" ON (").append(condStr).append(")")
		   .append(updateCmdStr.length() > 0 ? " WHEN MATCHED THEN UPDATE SET " + updateCmdStr : "")
		   .append(" WHEN NOT MATCHED THEN").append(" INSERT (").append(insertCmdClmStr).append(")")
		   .append(" VALUES (").append(insertCmdValStr).append(");");

		SqlCommand command = new SqlCommand(SqlStatement.fromSql(sql.toString()), 1);
		PreparedCommand statement = null;
		ResultSetBase rs = null;
		try {
			statement = connection.prepare(command);
			// The MERGE runs through executeQuery; the result set and statement are closed in
			// finally, and close errors are dropped so they don't replace the first failure.
			rs = connection.executeQuery(statement, new SchemaTable(), 0);
		}
		finally {
			if (rs != null) {
				try {
					rs.close();
				}
				catch (Exception e) {}
			}
			if (statement != null) {
				try {
					statement.close();
				}
				catch (Exception e) {}
			}
		}
	}

	class ColumnTypeChanger extends BaseColumnTypeChanger {
		public ColumnTypeChanger(DataConnection connection, ConnectionContext context) {
			super(connection, context, 1);
		}

		@Override
		protected void changeColumnType(TableName table, ColumnMetadata column, ColumnMetadata type, int columnSize) throws Exception {
			// A missing argument stops the change before any SQL is built.
			if (table == null || column == null || type == null) {
				throw new Exception("Lack of the table name or the column information for changing column data type or column size or scale.");
			}
			ItemList<ColumnDefinition> modifiers = new ItemList<ColumnDefinition>();
			ColumnDefinition modifier = ColumnDefinitionFactory.fromColumn(type);
			modifier.name = column.getName();
			// Example: a string type of size 50 with columnSize 2 gives size "100"; a
			// DECIMAL(10,4) column changed to type (8,2) keeps size "10" and scale "4".
			if (type.getDataType() == 12 || type.getDataType() == 1) {
				// string columns: scale the target size by the given factor
				modifier.size = "" + (type.getSize() * columnSize);
			}
			else if (type.getDataType() == 3) {
				// decimal columns: keep the larger precision and scale
				if (column.getPrecision() > type.getPrecision()) {
					modifier.size = "" + column.getPrecision();
				}
				if (column.getScale() > type.getScale()) {
					modifier.scale = "" + column.getScale();
				}
			}
			modifiers.add(modifier);
			ColumnDefinitionList itemList = new ColumnDefinitionList(modifiers, false, false);
			AlterColumnCommand command = new AlterColumnCommand(false, itemList);
			command.setTable(table);
			// The ALTER text comes from a default SqlGenerator and is traced at level 4 before it
			// runs.
			SqlGenerator generator = SqlGenerator.create();
			generator.visit(command);

			SqlCommand command1 = new SqlCommand(SqlStatement.fromSql(generator.getSql()), 1);
			trace(context, 4, command1.getText(), null);
			PreparedCommand statement = null;
			ResultSetBase rs = null;
			try {
				statement = connection.prepare(command1);
				// As in mergeInto, the results and statement are closed in finally and close
				// errors are ignored.
				rs = connection.executeQuery(statement, new SchemaTable(), 0);
			}
			finally {
				if (rs != null) {
					try {
						rs.close();
					}
					catch (Exception e) {}
				}
				if (statement != null) {
					try {
						statement.close();
					}
					catch (Exception e) {}
				}
			}
		}

	}
}
