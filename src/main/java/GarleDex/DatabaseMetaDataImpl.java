package GarleDex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * What the driver tells of itself and of the data. Schemas are buckets (plus Information); the
 * tables, views and procedures are those of the driver's scripts.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {
	private final DriverConnection connection;

	public DatabaseMetaDataImpl(DriverConnection connection) {
		this.connection = connection;
	}

	/**
	 * A result with the given columns and no rows yet: VARCHAR, or INTEGER when the name starts
	 * with '#', SMALLINT with '!', BOOLEAN with '?'.
	 */
	static ScrollableResult rows(String... names) {
		ColumnMetadata[] columns = new ColumnMetadata[names.length];
		for (int i = 0; i < names.length; i++) {
			String name = names[i];
			int type = name.charAt(0) == '#' ? Types.INTEGER : name.charAt(0) == '!' ? Types.SMALLINT : name.charAt(0) == '?' ? Types.BOOLEAN : Types.VARCHAR;
			columns[i] = new ColumnMetadata(type == Types.VARCHAR ? name : name.substring(1), type);
		}
		return new ScrollableResult(columns, ValueConverter.DEFAULT);
	}

	static ResultSet empty(String... names) throws SQLException {
		return new ResultSetBase(rows(names));
	}

	/** Whether a name matches a JDBC search pattern (% any run, _ one character, \ escapes); null matches all. */
	public static boolean matches(String pattern, String name) {
		if (pattern == null) {
			return true;
		}
		StringBuilder regex = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char ch = pattern.charAt(i);
			if (ch == '\\' && i + 1 < pattern.length()) {
				regex.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
			} else {
				regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
			}
		}
		return name != null && Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(name).matches();
	}

	/** A catalog argument: null matches all, "" those without a catalog. */
	private static boolean inCatalog(String catalog, String name) {
		return catalog == null || catalog.equals(CommonUtils.defaultIfNull(name, ""));
	}

	/** The rows of a query on one of the driver's sys_ tables, each by column name. */
	private ArrayList<RequestParams> query(String sql) throws SQLException {
		ResultRows rows = connection.execute(sql, new ArrayList<Object>(), false);
		ArrayList<RequestParams> list = new ArrayList<RequestParams>();
		try {
			ColumnMetadata[] columns = rows.getColumns();
			while (rows.next()) {
				RequestParams row = new RequestParams();
				for (int i = 0; i < columns.length; i++) {
					Object value = rows.getValue(i);
					row.set(columns[i].getName(), value == null ? null : value.toString());
				}
				list.add(row);
			}
		} catch (Exception e) {
			throw new SQLException(e.getMessage(), e);
		}
		return list;
	}

	/** The rows of sys_tables in the catalog whose schema and table names match. */
	private ArrayList<RequestParams> tables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		ArrayList<RequestParams> tables = query("SELECT * FROM sys_tables");
		tables.removeIf(t -> !inCatalog(catalog, t.get("CatalogName")) || !matches(schemaPattern, t.get("SchemaName"))
				|| !matches(tableNamePattern, t.get("TableName")));
		return tables;
	}

	/** The script info of a table (a row of sys_tables) or of a procedure. */
	private TableSettings info(String schema, String name, boolean procedure) throws SQLException {
		synchronized (connection.getLock()) {
			try {
				return ClientFactory.getTableSettings(connection.getConfig(), null, schema, name, true, procedure);
			} catch (EngineException e) {
				throw new SQLException(e.getMessage(), e);
			}
		}
	}

	/** The info of the catalog's procedures (.RSB) that are not hidden and whose name matches, by name. */
	private ArrayList<TableSettings> procedures(String catalog, String schemaPattern, String namePattern) throws SQLException {
		ArrayList<TableSettings> procedures = new ArrayList<TableSettings>();
		if (!inCatalog(catalog, null) || !matches(schemaPattern, PROCEDURE_SCHEMA)) {
			return procedures;
		}
		Set<String> names;
		try {
			names = ClientFactory.getScriptNames(connection.getConfig());
		} catch (EngineException e) {
			throw new SQLException(e.getMessage(), e);
		}
		for (String name : names) {
			if (name.endsWith(".RSB")) {
				TableSettings info = info(PROCEDURE_SCHEMA, name.substring(0, name.length() - 4), true);
				if (!CommonUtils.toBoolean(info.get("other:ishidden"), false) && matches(namePattern, info.getName())) {
					procedures.add(info);
				}
			}
		}
		return procedures;
	}

	/** The procedures work on the connection, not on a bucket: they are listed in Information. */
	private static final String PROCEDURE_SCHEMA = "Information";

	@Override
	public ResultSet getSchemas() throws SQLException {
		return getSchemas(null, null);
	}

	@Override
	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		ScrollableResult result = rows("TABLE_SCHEM", "TABLE_CATALOG");
		for (RequestParams row : query("SELECT * FROM sys_schemas")) {
			if (inCatalog(catalog, row.get("CatalogName")) && matches(schemaPattern, row.get("SchemaName"))) {
				result.addRow(new Object[] { row.get("SchemaName"), row.get("CatalogName") });
			}
		}
		return new ResultSetBase(result);
	}

	@Override
	public ResultSet getCatalogs() throws SQLException {
		return empty("TABLE_CAT");
	}

	@Override
	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		ScrollableResult result = rows("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM",
				"TYPE_NAME", "SELF_REFERENCING_COL_NAME", "REF_GENERATION");
		for (RequestParams t : tables(catalog, schemaPattern, tableNamePattern)) {
			if (types == null || Arrays.asList(types).stream().anyMatch(t.get("TableType")::equalsIgnoreCase)) {
				result.addRow(new Object[] { t.get("CatalogName"), t.get("SchemaName"), t.get("TableName"), t.get("TableType"),
						info(t.get("SchemaName"), t.get("TableName"), false).get("description"), null, null, null, null, null });
			}
		}
		return new ResultSetBase(result);
	}

	@Override
	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		ScrollableResult result = rows("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "#DATA_TYPE", "TYPE_NAME", "#COLUMN_SIZE",
				"#BUFFER_LENGTH", "#DECIMAL_DIGITS", "#NUM_PREC_RADIX", "#NULLABLE", "REMARKS", "COLUMN_DEF", "#SQL_DATA_TYPE",
				"#SQL_DATETIME_SUB", "#CHAR_OCTET_LENGTH", "#ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA",
				"SCOPE_TABLE", "!SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN");
		for (RequestParams t : tables(catalog, schemaPattern, tableNamePattern)) {
			ColumnMetadata[] columns = info(t.get("SchemaName"), t.get("TableName"), false).getColumns();
			for (int i = 0; i < columns.length; i++) {
				ColumnMetadata c = columns[i];
				// a key column, or one an INSERT requires, holds no nulls
				boolean required = c.isKeyColumn() || CommonUtils.toBoolean(c.getProperty("other:IsRequired"), false);
				if (matches(columnNamePattern, c.getName())) {
					result.addRow(new Object[] { t.get("CatalogName"), t.get("SchemaName"), t.get("TableName"), c.getName(), c.getSqlType(),
							c.getTypeName(), null, null, null, null, required ? columnNoNulls : columnNullable, c.getProperty("desc"),
							c.getProperty("default"), null, null, null, i + 1, required ? "NO" : "YES", null, null, null, null, "NO", "NO" });
				}
			}
		}
		return new ResultSetBase(result);
	}

	/** The rows of sys_indexes of a table (null: any), a row for each column of an index. */
	private ArrayList<RequestParams> indexes(String catalog, String schema, String table) throws SQLException {
		ArrayList<RequestParams> rows = new ArrayList<RequestParams>();
		for (RequestParams row : query("SELECT * FROM sys_indexes")) {
			if (inCatalog(catalog, row.get("CatalogName")) && (schema == null || schema.equalsIgnoreCase(row.get("SchemaName")))
					&& (table == null || table.equalsIgnoreCase(row.get("TableName")))) {
				rows.add(row);
			}
		}
		return rows;
	}

	@Override
	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		ScrollableResult result = rows("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "!KEY_SEQ", "PK_NAME");
		String last = null;
		short seq = 0;
		for (RequestParams row : indexes(catalog, schema, table)) {
			if (CommonUtils.toBoolean(row.get("IsPrimary"), false)) {
				String key = row.get("SchemaName") + "." + row.get("TableName");
				seq = key.equals(last) ? (short) (seq + 1) : 1;
				last = key;
				result.addRow(new Object[] { row.get("CatalogName"), row.get("SchemaName"), row.get("TableName"), row.get("ColumnName"), seq,
						row.get("IndexName") });
			}
		}
		return new ResultSetBase(result);
	}

	@Override
	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		ScrollableResult result = rows("TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "?NON_UNIQUE", "INDEX_QUALIFIER", "INDEX_NAME", "!TYPE",
				"!ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC", "#CARDINALITY", "#PAGES", "FILTER_CONDITION");
		String last = null;
		short seq = 0;
		for (RequestParams row : indexes(catalog, schema, table)) {
			boolean isUnique = CommonUtils.toBoolean(row.get("IsUnique"), false);
			if (isUnique || !unique) {
				String key = row.get("SchemaName") + "." + row.get("TableName") + "." + row.get("IndexName");
				seq = key.equals(last) ? (short) (seq + 1) : 1;
				last = key;
				result.addRow(new Object[] { row.get("CatalogName"), row.get("SchemaName"), row.get("TableName"), !isUnique, null,
						row.get("IndexName"), tableIndexOther, seq, row.get("ColumnName"), row.get("SortOrder"), null, null, null });
			}
		}
		return new ResultSetBase(result);
	}

	@Override
	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		ScrollableResult result = rows("PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "#RESERVED1", "#RESERVED2", "#RESERVED3",
				"REMARKS", "!PROCEDURE_TYPE", "SPECIFIC_NAME");
		for (TableSettings p : procedures(catalog, schemaPattern, procedureNamePattern)) {
			short type = (short) (p.getOutputs().length > 0 ? procedureReturnsResult : procedureNoResult);
			result.addRow(new Object[] { null, PROCEDURE_SCHEMA, p.getName(), null, null, null, p.get("description"), type, p.getName() });
		}
		return new ResultSetBase(result);
	}

	@Override
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		ScrollableResult result = rows("PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "!COLUMN_TYPE", "#DATA_TYPE",
				"TYPE_NAME", "#PRECISION", "#LENGTH", "!SCALE", "!RADIX", "!NULLABLE", "REMARKS", "COLUMN_DEF", "#SQL_DATA_TYPE",
				"#SQL_DATETIME_SUB", "#CHAR_OCTET_LENGTH", "#ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME");
		for (TableSettings p : procedures(catalog, schemaPattern, procedureNamePattern)) {
			// the inputs, then the columns of the result; "*" (any further input or output) is no column
			ColumnMetadata[][] kinds = { p.getInputs(), p.getOutputs() };
			for (int k = 0; k < kinds.length; k++) {
				int position = 0;
				for (ColumnMetadata c : kinds[k]) {
					if ("*".equals(c.getName())) {
						continue;
					}
					boolean required = CommonUtils.toBoolean(c.getProperty("required"), false);
					position++;
					if (matches(columnNamePattern, c.getName())) {
						result.addRow(new Object[] { null, PROCEDURE_SCHEMA, p.getName(), c.getName(),
								(short) (k == 0 ? procedureColumnIn : procedureColumnResult), c.getSqlType(), c.getTypeName(), null, null, null,
								null, (short) (required ? procedureNoNulls : procedureNullable), c.getProperty("desc"), c.getProperty("default"),
								null, null, null, position, required ? "NO" : "YES", p.getName() });
					}
				}
			}
		}
		return new ResultSetBase(result);
	}

	@Override
	public ResultSet getTableTypes() throws SQLException {
		ColumnMetadata[] columns = { new ColumnMetadata("TABLE_TYPE", Types.VARCHAR) };
		ScrollableResult rows = new ScrollableResult(columns, ValueConverter.DEFAULT);
		rows.addRow(new Object[] { "TABLE" });
		rows.addRow(new Object[] { "VIEW" });
		return new ResultSetBase(rows);
	}

	@Override public Connection getConnection() { return connection; }
	@Override public String getURL() { return connection.getUrl(); }
	@Override public String getUserName() { return connection.getConfig().getProperty("User"); }
	@Override public boolean isReadOnly() { return false; }
	@Override public String getDatabaseProductName() { return "AmazonS3"; }
	@Override public String getDatabaseProductVersion() { return "2006-03-01"; }
	@Override public int getDatabaseMajorVersion() { return 1; }
	@Override public int getDatabaseMinorVersion() { return 0; }
	@Override public String getDriverName() { return "AmazonS3 JDBC Driver"; }
	@Override public String getDriverVersion() { return "1.0"; }
	@Override public int getDriverMajorVersion() { return 1; }
	@Override public int getDriverMinorVersion() { return 0; }
	@Override public int getJDBCMajorVersion() { return 4; }
	@Override public int getJDBCMinorVersion() { return 2; }
	@Override public String getIdentifierQuoteString() { return "\""; }
	@Override public String getCatalogSeparator() { return "."; }
	@Override public String getSearchStringEscape() { return "\\"; }
	@Override public String getExtraNameCharacters() { return ""; }
	@Override public String getSchemaTerm() { return "schema"; }
	@Override public String getCatalogTerm() { return "catalog"; }
	@Override public String getProcedureTerm() { return "procedure"; }
	@Override public String getSQLKeywords() { return ""; }
	@Override public String getNumericFunctions() { return ""; }
	@Override public String getStringFunctions() { return ""; }
	@Override public String getSystemFunctions() { return ""; }
	@Override public String getTimeDateFunctions() { return ""; }
	@Override public int getSQLStateType() { return sqlStateSQL; }
	@Override public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
	@Override public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_NONE; }
	@Override public int getResultSetHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	@Override public boolean supportsResultSetType(int type) { return type == ResultSet.TYPE_FORWARD_ONLY; }
	@Override public boolean supportsResultSetConcurrency(int type, int concurrency) { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
	@Override public boolean supportsResultSetHoldability(int holdability) { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	@Override public boolean supportsTransactionIsolationLevel(int level) { return level == Connection.TRANSACTION_NONE; }
	@Override public boolean supportsStoredProcedures() { return true; }
	@Override public boolean supportsSchemasInDataManipulation() { return true; }
	@Override public boolean supportsSchemasInProcedureCalls() { return true; }
	@Override public boolean supportsMinimumSQLGrammar() { return true; }
	@Override public boolean allTablesAreSelectable() { return true; }
	@Override public boolean storesMixedCaseIdentifiers() { return true; }
	@Override public boolean storesMixedCaseQuotedIdentifiers() { return true; }
	@Override public boolean isCatalogAtStart() { return true; }
	@Override public boolean nullPlusNonNullIsNull() { return true; }

	// Not supported, or not known to hold.
	@Override public boolean allProceduresAreCallable() { return false; }
	@Override public boolean autoCommitFailureClosesAllResultSets() { return false; }
	@Override public boolean dataDefinitionCausesTransactionCommit() { return false; }
	@Override public boolean dataDefinitionIgnoredInTransactions() { return false; }
	@Override public boolean deletesAreDetected(int type) { return false; }
	@Override public boolean insertsAreDetected(int type) { return false; }
	@Override public boolean updatesAreDetected(int type) { return false; }
	@Override public boolean othersDeletesAreVisible(int type) { return false; }
	@Override public boolean othersInsertsAreVisible(int type) { return false; }
	@Override public boolean othersUpdatesAreVisible(int type) { return false; }
	@Override public boolean ownDeletesAreVisible(int type) { return false; }
	@Override public boolean ownInsertsAreVisible(int type) { return false; }
	@Override public boolean ownUpdatesAreVisible(int type) { return false; }
	@Override public boolean doesMaxRowSizeIncludeBlobs() { return false; }
	@Override public boolean generatedKeyAlwaysReturned() { return false; }
	@Override public boolean locatorsUpdateCopy() { return false; }
	@Override public boolean nullsAreSortedAtEnd() { return false; }
	@Override public boolean nullsAreSortedAtStart() { return false; }
	@Override public boolean nullsAreSortedHigh() { return false; }
	@Override public boolean nullsAreSortedLow() { return false; }
	@Override public boolean storesLowerCaseIdentifiers() { return false; }
	@Override public boolean storesLowerCaseQuotedIdentifiers() { return false; }
	@Override public boolean storesUpperCaseIdentifiers() { return false; }
	@Override public boolean storesUpperCaseQuotedIdentifiers() { return false; }
	@Override public boolean supportsMixedCaseIdentifiers() { return false; }
	@Override public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
	@Override public boolean supportsANSI92EntryLevelSQL() { return false; }
	@Override public boolean supportsANSI92FullSQL() { return false; }
	@Override public boolean supportsANSI92IntermediateSQL() { return false; }
	@Override public boolean supportsAlterTableWithAddColumn() { return false; }
	@Override public boolean supportsAlterTableWithDropColumn() { return false; }
	@Override public boolean supportsBatchUpdates() { return false; }
	@Override public boolean supportsCatalogsInDataManipulation() { return false; }
	@Override public boolean supportsCatalogsInIndexDefinitions() { return false; }
	@Override public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
	@Override public boolean supportsCatalogsInProcedureCalls() { return false; }
	@Override public boolean supportsCatalogsInTableDefinitions() { return false; }
	@Override public boolean supportsColumnAliasing() { return false; }
	@Override public boolean supportsConvert() { return false; }
	@Override public boolean supportsConvert(int fromType, int toType) { return false; }
	@Override public boolean supportsCoreSQLGrammar() { return false; }
	@Override public boolean supportsCorrelatedSubqueries() { return false; }
	@Override public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
	@Override public boolean supportsDataManipulationTransactionsOnly() { return false; }
	@Override public boolean supportsDifferentTableCorrelationNames() { return false; }
	@Override public boolean supportsExpressionsInOrderBy() { return false; }
	@Override public boolean supportsExtendedSQLGrammar() { return false; }
	@Override public boolean supportsFullOuterJoins() { return false; }
	@Override public boolean supportsGetGeneratedKeys() { return false; }
	@Override public boolean supportsGroupBy() { return false; }
	@Override public boolean supportsGroupByBeyondSelect() { return false; }
	@Override public boolean supportsGroupByUnrelated() { return false; }
	@Override public boolean supportsIntegrityEnhancementFacility() { return false; }
	@Override public boolean supportsLikeEscapeClause() { return false; }
	@Override public boolean supportsLimitedOuterJoins() { return false; }
	@Override public boolean supportsMultipleOpenResults() { return false; }
	@Override public boolean supportsMultipleResultSets() { return false; }
	@Override public boolean supportsMultipleTransactions() { return false; }
	@Override public boolean supportsNamedParameters() { return false; }
	@Override public boolean supportsNonNullableColumns() { return false; }
	@Override public boolean supportsOpenCursorsAcrossCommit() { return false; }
	@Override public boolean supportsOpenCursorsAcrossRollback() { return false; }
	@Override public boolean supportsOpenStatementsAcrossCommit() { return false; }
	@Override public boolean supportsOpenStatementsAcrossRollback() { return false; }
	@Override public boolean supportsOrderByUnrelated() { return false; }
	@Override public boolean supportsOuterJoins() { return false; }
	@Override public boolean supportsPositionedDelete() { return false; }
	@Override public boolean supportsPositionedUpdate() { return false; }
	@Override public boolean supportsSavepoints() { return false; }
	@Override public boolean supportsSchemasInIndexDefinitions() { return false; }
	@Override public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
	@Override public boolean supportsSchemasInTableDefinitions() { return false; }
	@Override public boolean supportsSelectForUpdate() { return false; }
	@Override public boolean supportsStatementPooling() { return false; }
	@Override public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
	@Override public boolean supportsSubqueriesInComparisons() { return false; }
	@Override public boolean supportsSubqueriesInExists() { return false; }
	@Override public boolean supportsSubqueriesInIns() { return false; }
	@Override public boolean supportsSubqueriesInQuantifieds() { return false; }
	@Override public boolean supportsTableCorrelationNames() { return false; }
	@Override public boolean supportsTransactions() { return false; }
	@Override public boolean supportsUnion() { return false; }
	@Override public boolean supportsUnionAll() { return false; }
	@Override public boolean usesLocalFilePerTable() { return false; }
	@Override public boolean usesLocalFiles() { return false; }

	// 0: no limit, or not known.
	@Override public int getMaxBinaryLiteralLength() { return 0; }
	@Override public int getMaxCatalogNameLength() { return 0; }
	@Override public int getMaxCharLiteralLength() { return 0; }
	@Override public int getMaxColumnNameLength() { return 0; }
	@Override public int getMaxColumnsInGroupBy() { return 0; }
	@Override public int getMaxColumnsInIndex() { return 0; }
	@Override public int getMaxColumnsInOrderBy() { return 0; }
	@Override public int getMaxColumnsInSelect() { return 0; }
	@Override public int getMaxColumnsInTable() { return 0; }
	@Override public int getMaxConnections() { return 0; }
	@Override public int getMaxCursorNameLength() { return 0; }
	@Override public int getMaxIndexLength() { return 0; }
	@Override public int getMaxProcedureNameLength() { return 0; }
	@Override public int getMaxRowSize() { return 0; }
	@Override public int getMaxSchemaNameLength() { return 0; }
	@Override public int getMaxStatementLength() { return 0; }
	@Override public int getMaxStatements() { return 0; }
	@Override public int getMaxTableNameLength() { return 0; }
	@Override public int getMaxTablesInSelect() { return 0; }
	@Override public int getMaxUserNameLength() { return 0; }

	@Override public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw DriverConnection.unsupported("getAttributes"); }
	@Override public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw DriverConnection.unsupported("getBestRowIdentifier"); }
	@Override public ResultSet getClientInfoProperties() throws SQLException { throw DriverConnection.unsupported("getClientInfoProperties"); }
	@Override public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw DriverConnection.unsupported("getColumnPrivileges"); }
	@Override public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { throw DriverConnection.unsupported("getCrossReference"); }
	@Override public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw DriverConnection.unsupported("getExportedKeys"); }
	@Override public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw DriverConnection.unsupported("getImportedKeys"); }
	@Override public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw DriverConnection.unsupported("getFunctionColumns"); }
	@Override public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw DriverConnection.unsupported("getFunctions"); }
	@Override public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw DriverConnection.unsupported("getPseudoColumns"); }
	@Override public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw DriverConnection.unsupported("getSuperTables"); }
	@Override public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw DriverConnection.unsupported("getSuperTypes"); }
	@Override public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw DriverConnection.unsupported("getTablePrivileges"); }
	@Override public ResultSet getTypeInfo() throws SQLException { throw DriverConnection.unsupported("getTypeInfo"); }
	@Override public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw DriverConnection.unsupported("getUDTs"); }
	@Override public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw DriverConnection.unsupported("getVersionColumns"); }

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLException("Not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}
}
