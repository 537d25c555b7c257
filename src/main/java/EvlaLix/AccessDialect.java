/*
 * Adapts the base dialect to a database reached through a JDBC-ODBC URL. It builds that URL from
 * the Driver and DBQ settings and opens an OdbcConnection with square-bracket identifier quoting.
 * Every metadata call reports one fixed catalog and one fixed schema. Column, index and table
 * lookups pass null catalog and schema to the JDBC metadata and hand the caller's values on to the
 * readers. Copying a table uses SELECT INTO, and merging builds one UPDATE with a RIGHT JOIN on
 * the key columns. Values pass through convertValue, which turns timestamps before 1753 into null
 * or an error, and getTypeInfoList maps the native type names to JDBC types.
 */
package EvlaLix;

import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

//:notranslate

/**
 * This class represents a Microsoft Access Dialect
 */

public class AccessDialect
  extends BaseDialect
{

  /**
   * URL prefixes that loadProperties strips before handing the rest of the URL to SettingsParser.
   */
  private static final String[] ODBC_URL_PREFIXES = new String[] {"jdbc:odbc:"};

  public AccessDialect(DialectConfig config)
  {
    super(config);
  }

  /**
   * Builds the settings on the first call and caches them in the inherited sqlSettings field, so
   * later calls return the same object without rebuilding the keyword and URL-key arrays.
   */
  @Override
  public SqlSettings getSqlSettings()
  {
    if (sqlSettings == null)
    {
      sqlSettings = new SqlSettings();

      // keywords

      sqlSettings.sqlKeywords = new String[] {
                                            "CREATE",
                                            "DROP",
                                            "INSERT",
                                            "UPDATE",
                                            "DELETE",
                                            "MERGE",
                                            "BULKINSERT",
                                            "BULKUPDATE",
                                            "BULKDELETE"
                                           };

      // url keys

      sqlSettings.urlKeys = new String[] {"dbq"};

      sqlSettings.caseSensitive = true;
    }

    return sqlSettings;
  }

  /**
   * Returns one catalog with a fixed name and runs no metadata query. ensureOpen still runs first,
   * as in the other metadata methods here.
   */
  @Override
  public CatalogInfo[] getCatalogs2()
  throws Exception
  {
    ensureOpen();

    // report a single catalog

    String catalogName = "CData";

    trace("Invoking getCatalogs()",5);
    trace("Single Catalog:"+catalogName,5);

    return new CatalogInfo[] {new CatalogInfo(catalogName,null)};
  }

  /**
   * A null catalog, or one equal to the fixed catalog name ignoring case, gets the single schema
   * named by getSchemaName. Any other name, for example "Other", gets an empty array.
   */
  @Override
  public SchemaInfo[] getSchemas2(String catalogName)
  throws Exception
  {
    ensureOpen();

    trace(StringUtil.format("Invoking getSchemas({0})",catalogName),5);

    // no schemas for other catalogs

    if (catalogName != null
      && ! StringUtil.equalsIgnoreCase(catalogName, "CData"))
    {
      return new SchemaInfo[0];
    }

    // just one schema

    trace(StringUtil.format("Single Schema. Catalog:{0}, Schema:{1}","CData",getSchemaName()),5);

    return new SchemaInfo[] {new SchemaInfo("CData",getSchemaName(),null)};
  }

  /**
   * All changes are made to the result of column.copy() rather than to the argument. If the
   * type-change bit (32, 0x20) or the size-change bit (16, 0x10) is set, it is cleared and a
   * warning is logged. A non-zero rowsBackupManager is reset to 0 with its own warning. For
   * example, flags 0x30 become 0x00 and two warnings are logged. The base class then applies
   * whatever alterations remain.
   */
  @Override
  public AlterResult alterColumn(AlterContext context, TableDef table, ColumnSpec column)
    throws Exception
  {
    column = column.copy();

    if (column.hasFlag(32))
    {
      column.flags &= ~0x20;

      // warn

      logWarning(2, Messages.WARNINGS.resolve(getLocale()),"The column type alteration is disabled.");
    }

    if (column.hasFlag(16))
    {
      column.flags &= ~0x10;

      // warn

      logWarning(2, Messages.WARNINGS.resolve(getLocale()),"The column size alteration is disabled.");
    }

    // Per its warning, the rows backup manager needs create, drop and rename table support, so it
    // is switched off here.
    if (column.rowsBackupManager != 0)
    {
      column.rowsBackupManager = 0;

      // warn

      logWarning(2, Messages.WARNINGS.resolve(getLocale()),"The 'ROWS BACKUP MANAGER' is disabled, because it requires create table, drop table and rename table capabilities.");
    }

    return super.alterColumn(context,table,column);
  }

  /**
   * Creates an empty table under the normalized target name with the source's column layout, using
   * SELECT * INTO ... WHERE 1=0, so the new table gets no rows. When force is set, a target that
   * reports any columns is dropped first. Returns the normalized TableDef, not the target
   * argument.
   */
  @Override
  public TableDef copyTableStructure(TableDef source, TableDef target, boolean force, ColumnSpec columnSpec)
    throws Exception
  {
    // normalize the identifiers

    String name = normalizeIdentifier(target.getName());

    // Catalog, schema and name are each normalized, and the TableDef is normalized again. The drop
    // check, both SQL statements and the return value all use these identifiers.
    TableDef targetTable = TableDef.of(normalizeIdentifier(target.getCatalog()),normalizeIdentifier(target.getSchema()),name).normalize();

    String targetName = getQualifiedName(targetTable);
    String sourceName = getQualifiedName(source);

    // drop target table, if needed

    if (force && getColumns2(targetTable.getCatalog(),targetTable.getSchema(),targetTable.getName(),null).length > 0)
    {
      // A failed drop is only traced and then swallowed. The SELECT INTO below still runs.
      try
      {
        String targetDropSql = StringUtil.format("DROP TABLE {0}",targetName);

        execute(new SqlStatement(new SqlCommand(targetDropSql,null, SqlKind.UNKNOWN),1),null,0);
      }
      catch (Exception e)
      {
        trace(StringUtil.format("Dropping '{0}' table is failed. {1}",targetName,StringUtil.messageOf(e)),5);
      }
    }

    // set up sql command

    String sql = StringUtil.format("SELECT * INTO {0} FROM {1} WHERE 1=0;",targetName,sourceName);

    // execute

    execute(new SqlStatement(new SqlCommand(sql,null,SqlKind.UNKNOWN),1),null,0);

    return targetTable;
  }

  /**
   * Reads the target's columns and records the position of each one that ColumnUtils.isKeyColumn
   * accepts under columnSpec. It then executes a single UPDATE built by buildUpdateSql from the
   * column names and those positions. For example, columns Id and Name with only Id a key give
   * keyIndexes {0}.
   */
  @Override
  public void mergeTable(TableDef source, TableDef target, ColumnSpec columnSpec)
    throws Exception
  {
    // normalize the identifiers

    String name = normalizeIdentifier(target.getName());

    // The column lookup below uses the normalized catalog, schema and name.
    TableDef t = TableDef.of(normalizeIdentifier(target.getCatalog()),normalizeIdentifier(target.getSchema()),name).normalize();

    // get target name

    String targetName = getQualifiedName(target);

    // get target columns

    ColumnInfo[] colInfos = getColumns2(t.getCatalog(),t.getSchema(),t.getName(),null);

    // build list

    List<String> cols = new ArrayList<String>();
    List<Integer> keyIndexList = new ArrayList<Integer>();

    int arrayLength = colInfos.length;

    // Each position stored in keyIndexList is an index into cols. buildUpdateSql relies on this to
    // match keys to column names.
    for (int i=0;i < arrayLength;i++)
    {
      ColumnInfo c = colInfos[i];

      // add column to list

      cols.add(c.getName());

      // get key columns

      if (ColumnUtils.isKeyColumn(c,columnSpec))
      {
        keyIndexList.add(i);
      }
    }

    // build key index list

    int[] keyIndexes = new int[keyIndexList.size()];

    // Unboxes the key positions into the plain int array that buildUpdateSql takes.
    for (int i=0;i < keyIndexes.length;i++)
    {
      keyIndexes[i] = ((Integer)keyIndexList.get(i)).intValue();
    }

    // get update statement

    String sql = buildUpdateSql(targetName,getQualifiedName(source),cols,keyIndexes);

    // execute

    execute(new SqlStatement(new SqlCommand(sql,null, SqlKind.UNKNOWN),1),null,0);
  }


  /**
   * Looks up columns by table name only, passing null catalog, null schema and no column pattern
   * to the JDBC metadata. The requested catalog and schema go to readColumns together with the
   * indexed column names from getIndexedColumns.
   */
  @Override
  public ColumnInfo[] getColumns2(String catalog, String schema, String wantedTable, String columnWildcard)
    throws Exception
  {
    ensureOpen();

    trace(StringUtil.format("Invoking getColumns({0}, {1}, {2})",catalog,schema,wantedTable),2);

    List<String> indexedColumnNames = getIndexedColumns(null,null,wantedTable);

    ResultSet rsColumns = connection.getMetaData().getColumns(null, null, wantedTable, null);

    return readColumns(new ResultSetWrapper(rsColumns),indexedColumnNames,catalog,schema,wantedTable);
  }

  /**
   * Collects column names from getIndexInfo with unique and approximate both true, so only unique
   * indexes contribute. Rows with a null COLUMN_NAME are skipped; JDBC uses such rows for table
   * statistics. A column that appears in several indexes is added once for each index row. The
   * result set is always closed, and errors from close are ignored.
   */
  @Override
  List<String> getIndexedColumns(String catalog, String schema, String table)
    throws Exception
  {
    List<String> name = new ArrayList<String>();

    ResultSet rs = null;

    try
    {
      rs = connection.getMetaData().getIndexInfo(null, null, table, true, true);

      while (rs.next())
      {
        String colName = rs.getString("COLUMN_NAME");

        if (colName != null)
        {
          name.add(colName);
        }
      }
    }
    finally
    {
      try
      {
        if (rs != null)
          rs.close();
      }
      catch (Exception ignore) {}
    }

    return name;
  }

  /**
   * Asks the JDBC metadata for TABLE types when getTables is true and for VIEW types otherwise,
   * never both in one call. Catalog and schema go only to readTables.
   */
  @Override
  protected TableInfo[] getTables2(String catalog, String schema, String tablePattern, boolean getTables)
    throws Exception
  {
    ResultSet rsTables = connection.getMetaData().getTables(null, null, tablePattern,new String[] {getTables ? "TABLE" : "VIEW"});
    return readTables(new ResultSetWrapper(rsTables), catalog, schema, getTables);
  }

  @Override
  public String getSchemaName()
  {
    return "Access";
  }

  /**
   * Both settings are required and are appended without escaping. For example, Driver "X" and DBQ
   * "data.mdb" give "jdbc:odbc:Driver=X;DBQ=data.mdb;". The keys are read from a HashMap with
   * exactly the case "Driver" and "DBQ", so differently cased keys are not found.
   */
  @Override
  protected String buildConnectionString(HashMap<String, String> settings)
    throws Exception
  {
    StringBuffer url = new StringBuffer();

    // driver

    String driver = (String)settings.get("Driver");

    if (StringUtil.isEmpty(driver))
    {
      throw new Message("Access", "You must provide a driver to connect access.");
    }

    url.append("jdbc:odbc:").append("Driver=").append(driver).append(";");

    // locate dbq

    String dbq = (String)settings.get("DBQ");

    // An empty DBQ is rejected in the same way as a missing one.
    if (dbq == null || dbq.length() <= 0)
    {
      throw new Message("Access", "You must provide a DBQ to connect access.");
    }

    url.append("DBQ=").append(dbq).append(";");

    return url.toString();
  }

  /**
   * Opens an OdbcConnection with the URL and with the same bracket quoting that
   * getIdentifierQuoting returns.
   */
  @Override
  protected ConnectionWrapper createConnection(String url, String userId, HashMap<String, String> settings)
    throws Exception
  {
    return new OdbcConnection(url,getIdentifierQuoting());
  }

  @Override
  protected DatabaseMetaDataImpl createMetaData()
  {
    return new DatabaseMetaDataImpl(this,false,false);
  }

  /**
   * Every metadata row is given the fixed catalog name whatever the row contains, which keeps it
   * consistent with getCatalogs2.
   */
  @Override
  protected String getCatalogName(ResultSetWrapper rsWrapper)
    throws Exception
  {
    return "CData";
  }

  /**
   * Every metadata row is given the same schema that getSchemas2 reports.
   */
  @Override
  protected String getSchemaFromResult(ResultSetWrapper rsWrapper)
    throws Exception
  {
    return getSchemaName();
  }

  @Override
  protected String getIdentityQuery(String catalog, String schema, String table, String column)
    throws Exception
  {
    return StringUtil.format("SELECT @@Identity AS {0}",column);
  }

  /**
   * Returns every type unchanged, because the switch has only a default branch.
   */
  @Override
  protected int normalizeType(int type)
  {
    switch (type)
    {
      default:

        return type;
    }
  }

  /**
   * Null converts to null. For a Timestamp, the year is checked before the base conversion runs.
   * For example, 1700-01-01 becomes null when bit 1 of flags is set and throws ValueRangeException
   * when it is not. Any date in 1753 or later passes through to super.
   */
  @Override
  public Object convertValue(Object value, int type, int flags)
    throws Exception
  {
    if (value == null)
    {
      return null;
    }

    // A date before 1753 becomes null when the flags allow it,
    // otherwise it is rejected

    if (value instanceof Timestamp)
    {
      // The year is computed in the JVM's default time zone. An instant close to the start of 1753
      // can therefore land on either side of the limit, depending on that zone.
      Calendar cal = Calendar.getInstance();
      cal.clear();
      cal.setTimeInMillis(((Timestamp)value).getTime());

      if (cal.get(Calendar.YEAR) < 1753)
      {
        if ((flags & 1) > 0)
        {
          return null;
        }

        throw new ValueRangeException(MessageFormatter.format( "Value [{0}] does not fall within the expected range,",value.toString()));
      }
    }

    return super.convertValue(value,type,flags);
  }

  /**
   * Leaves every statement as it is, and does not call the base implementation.
   */
  @Override
  public void configureStatement(Statement st, int mode)
    throws Exception
  {
  }

  /**
   * Builds a new quoting object on every call. The "[%s]" pattern wraps an identifier in square
   * brackets, so Order becomes [Order].
   */
  @Override
  public IdentifierQuoting getIdentifierQuoting()
  {
    return new IdentifierQuoting("[%s]","?",false,true,false,false,false);
  }

  @Override
  protected DatabaseInfo getDatabaseInfo()
  {
    return (AccessDatabaseInfo)super.getDatabaseInfo();
  }

  /**
   * Remaps NUMERIC to DECIMAL, BIT to BOOLEAN and REAL to FLOAT before the base mapping runs. All
   * other types go straight to the base mapping.
   */
  @Override
  protected int mapSqlType(int type)
  {
    if (Types.NUMERIC == type) return Types.DECIMAL;
    if (Types.BIT == type) return Types.BOOLEAN;
    if (Types.REAL == type) return Types.FLOAT;
    return super.mapSqlType(type);
  }


  /**
   * Several JDBC types share one native name. VARCHAR and CHAR each appear as VARCHAR and as
   * LONGTEXT, BINARY and VARBINARY both map to LONGBINARY, and DATE, TIME and TIMESTAMP all map to
   * DATETIME.
   */
  @Override
  protected Vector getTypeInfoList()
  {
    Vector list = new Vector();

    TypeInfo type;

    type = new TypeInfo();
    type.typeName = "VARCHAR";
    type.dataType = Types.VARCHAR;
    type.precision = 255;
    type.localTypeName = "VARCHAR";
    type.literalPrefix = null;
    type.jdbcTypeName = "VARCHAR";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "LONGTEXT";
    type.dataType = Types.VARCHAR;
    // Integer.MAX_VALUE is the precision given to the unbounded text and binary entries.
    type.precision = Integer.MAX_VALUE;
    type.localTypeName = "LONGTEXT";
    type.literalPrefix = null;
    type.jdbcTypeName = "VARCHAR";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "VARCHAR";
    type.dataType = Types.CHAR;
    type.precision = 255;
    type.localTypeName = "VARCHAR";
    type.literalPrefix = null;
    type.jdbcTypeName = "CHAR";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "LONGTEXT";
    // This is the only entry that also sets sqlType.
    type.sqlType = Types.VARCHAR;
    type.dataType = Types.CHAR;
    type.precision = Integer.MAX_VALUE;
    type.localTypeName = "LONGTEXT";
    type.literalPrefix = null;
    type.jdbcTypeName = "CHAR";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "BIT";
    type.dataType = Types.BOOLEAN;
    type.precision = 1;
    type.localTypeName = "BIT";
    type.literalPrefix = null;
    type.jdbcTypeName = "BIT";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "LONGBINARY";
    type.dataType = Types.BINARY;
    type.precision = Integer.MAX_VALUE;
    type.localTypeName = "LONGBINARY";
    type.literalPrefix = null;
    type.jdbcTypeName = "BINARY";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "LONGBINARY";
    type.dataType = Types.VARBINARY;
    type.precision = Integer.MAX_VALUE;
    type.localTypeName = "LONGBINARY";
    type.literalPrefix = null;
    type.jdbcTypeName = "VARBINARY";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);
    
    type = new TypeInfo();
    type.typeName = "LONG";
    type.dataType = Types.BIGINT;
    type.precision = 19;
    type.localTypeName = "LONG";
    type.literalPrefix = null;
    type.jdbcTypeName = "BIGINT";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    // The INTEGER entry reuses the LONG name and reports the same precision of 19 as the BIGINT
    // entry.
    type = new TypeInfo();
    type.typeName = "LONG";
    type.dataType = Types.INTEGER;
    type.precision = 19;
    type.localTypeName = "LONG";
    type.literalPrefix = null;
    type.jdbcTypeName = "INTEGER";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "SHORT";
    type.dataType = Types.SMALLINT;
    type.precision = 5;
    type.localTypeName = "SHORT";
    type.literalPrefix = null;
    type.jdbcTypeName = "SMALLINT";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "SINGLE";
    type.dataType = Types.FLOAT;
    type.precision = 24;
    type.localTypeName = "SINGLE";
    type.literalPrefix = null;
    type.jdbcTypeName = "FLOAT";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "DOUBLE";
    type.dataType = Types.DOUBLE;
    type.precision = 53;
    type.localTypeName = "DOUBLE";
    type.literalPrefix = null;
    type.jdbcTypeName = "DOUBLE";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    // CURRENCY is reported as DECIMAL with a precision of 53.
    type = new TypeInfo();
    type.typeName = "CURRENCY";
    type.dataType = Types.DECIMAL;
    type.precision = 53;
    type.localTypeName = "CURRENCY";
    type.literalPrefix = null;
    type.jdbcTypeName = "DECIMAL";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "DATETIME";
    type.dataType = Types.DATE;
    type.precision = 8;
    type.localTypeName = "DATETIME";
    type.literalPrefix = null;
    type.jdbcTypeName = "DATE";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "DATETIME";
    type.dataType = Types.TIME;
    type.precision = 8;
    type.localTypeName = "DATETIME";
    type.literalPrefix = null;
    type.jdbcTypeName = "TIME";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    type = new TypeInfo();
    type.typeName = "DATETIME";
    type.dataType = Types.TIMESTAMP;
    type.precision = 8;
    type.localTypeName = "DATETIME";
    type.literalPrefix = null;
    type.jdbcTypeName = "TIMESTAMP";
    type.nullable = true;
    type.caseSensitive = true;
    type.literalSuffix = null;
    type.createParams = null;
    list.add(type);

    return list;
  }

  /**
   * Parses the connection URL's settings only after removing the ODBC prefix.
   */
  @Override
  protected Hashtable loadProperties(String url)
    throws Exception
  {
    return SettingsParser.parse(stripPrefixes(url,ODBC_URL_PREFIXES));
  }

  /**
   * A TIMESTAMP column is read again using this dialect's timestampType field in place of the
   * reported type. Every other type goes to the base reader.
   */
  @Override
  protected Object readColumn(ResultSet rs, int column, int type)
    throws Exception
  {
    if (type == Types.TIMESTAMP)
    {
      return readColumn(rs, column, this.timestampType);
    }

    return super.readColumn(rs, column, type);
  }

  /**
   * Produces "UPDATE target AS A RIGHT JOIN source AS B ON (keys) SET assignments", with every
   * name passed through quoteIdentifier. For columns Id and Name with key index 0, it gives ON
   * (A.Id=B.Id) SET A.Id=B.Id,A.Name=B.Name, so key columns are assigned too. With no key columns,
   * the ON clause is empty parentheses.
   */
  private String buildUpdateSql(String targetName, String sourceName, List<String> columns, int[] keyIndexes)
  {
    StringBuilder filter = new StringBuilder();
    StringBuilder setValues = new StringBuilder();
    StringBuilder setKeys = new StringBuilder();
    StringBuilder setList = new StringBuilder();

    for (int i=0;i < columns.size();i++)
    {
      String name = (String)columns.get(i);

      if (setKeys.length() > 0)
      {
        setKeys.append(",");
      }

      setKeys.append(quoteIdentifier(name));

      // Scans every key index for each column. A duplicate index would add the same join condition
      // twice.
      for (int j=0;j < keyIndexes.length;j++)
      {
        if (keyIndexes[j] == i)
        {
          if (filter.length() > 0)
          {
            filter.append(" AND ");
          }

          filter.append("A.").append(quoteIdentifier(name)).append("=").append("B.").append(quoteIdentifier(name));
        }
      }

      if (setValues.length() > 0)
      {
        setValues.append(",");
      }

      setValues.append("A.").append(quoteIdentifier(name)).append("=").append("B.").append(quoteIdentifier(name));

      if (setList.length() > 0)
      {
        setList.append(",");
      }

      setList.append("B.").append(quoteIdentifier(name));
    }

    // build merge

    StringBuilder sql = new StringBuilder();

    sql.append("UPDATE ").append(targetName);
    sql.append(" AS A RIGHT JOIN ");
    sql.append(sourceName);
    sql.append(" AS B ON (").append(filter.toString()).append(")");

    // The SET clause is left out only when the column list is empty.
    if (setValues.length() > 0)
    {
      sql.append(" SET ").append(setValues.toString());
    }

    return sql.toString();
  }

  /**
   * Uses StringUtil.contains, so the ODBC prefix or the bridge driver class name can match
   * anywhere in the URL. An empty URL returns false before either contains check runs.
   */
  public static boolean isOdbcUrl(String url)
  {
    return !StringUtil.isEmpty(url) && (StringUtil.contains(url,"jdbc:odbc:") || StringUtil.contains(url,"sun.jdbc.odbc.JdbcOdbcDriver"));
  }

}

//:endnotranslate
