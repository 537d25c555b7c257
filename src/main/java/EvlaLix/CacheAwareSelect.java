/*
 * Runs a SELECT statement and picks one of several paths for it. prepare() must run before
 * execute() because it turns an undecided autoCacheMode (0) into 1 or 2, and execute() reads that
 * value. execute() tries the paths in a fixed order: internal queries (ExecSp calls, or
 * schema-only checks that return no rows), then ExecSp tables, then dump output, then automatic
 * caching, and finally the subclass's executePlain(). On the auto-cache path, each referenced
 * table is first loaded into the cache. A cloned statement is then rewritten to use per-column
 * aliases and run against the cache connection, and the result's column metadata is mapped back to
 * the caller's select list.
 */
package EvlaLix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public abstract class CacheAwareSelect extends StatementExecutor {
  // 0: not decided yet, 1: no AutoCache, 2: AutoCache
  protected int autoCacheMode = 0;

  /**
   * A value set here before prepare() is kept, because prepare() only resolves the mode while it
   * is still 0.
   */
  public void setAutoCacheMode(int autoCacheMode) {
    this.autoCacheMode = autoCacheMode;
  }

  @Override
  protected void validateConnection() throws Exception {
    // The connection is checked only when flag bit 2 is set. The null check comes first so that
    // isConnected() is never called on a null connection.
    if ((getFlags() & 2) > 0) {
      if (connection == null) throw ExecutionErrors.create(240);
      if (!connection.isConnected()) throw ExecutionErrors.create(201);
    }
  }

  @Override
  public void validate() throws Exception {
    super.validate();

    // Check the scalar's queryable-ness.
    if (!connection.skipsScalarValidation()) {
      validateScalars();
    }

    // Capability 512 is required only when the statement both has an INTO target and is typed
    // SELECTINTO.
    if (hasInto && statement.getType()
        == StatementType.SELECTINTO) {
      requireCapability(512, "SELECTINTO");
    }
  }

  @Override
  public void prepare() throws Exception {
    // Validate the AutoCache Setting
    if (autoCacheMode == 0) {
      // AutoCache is chosen only when the statement carries no explicit cache options and the
      // "autocache" setting is true. For example, with the setting true but cache options present,
      // the mode becomes 1.
      if (statement.getCacheOptions() == null &&
          settings.getBoolean("autocache", false)) {
        autoCacheMode = 2;
      } else {
        autoCacheMode = 1;
      }
    }    

    if (statement.getQuery() != null &&
        statement.getQuery().getColumns() != null) {
      new SelectListProcessor().process(statement);
    }

    // In a schema-only context the base preparation is skipped, but the cache mode and the
    // select-list processing above have still been applied.
    if (!context.isSchemaOnly()) {
      super.prepare();
    }
  }

  @Override
  public QueryResult execute() throws Exception {
    // Besides choosing the branch below, fInternal also blocks the auto-cache path later, even
    // when control falls out of the internal block.
    boolean fInternal = QueryClassifier.isInternal(commandText);

    if (fInternal) {
      // isExecSpQuery accepts any function table, even one inside subqueries. The inner test
      // narrows this to a direct FROM function named ExecSp. If the name differs, or executeExecSp
      // returns null, control falls through to the later paths.
      if (isExecSpQuery(statement.getQuery())) {
        if (statement.getQuery() != null && 
            statement.getQuery().getFromTable() != null &&
            PropertyUtils.equalsIgnoreCase("ExecSp", statement.getQuery().getFromTable().getName())) {
          QueryResult localResult = this.executeExecSp();
          if (localResult != null) {
            return localResult;
          }
        }
      } else if (!settings.getOption(ProviderOption.SupportSchemaOnlyQuery, false)) {
        // An empty source means the query has no FROM source. Each column must then be
        // table-qualified, and an empty, non-executed deferred result is returned.
        if (statement.getQuery() != null &&
            statement.getQuery().getSource().equals("")) {
          // All of the columns must be qualified by a table name.
          for (ColumnRef stcol : statement.getQuery().getColumns()) {
            if (!TableUtils.isQualified(stcol)) {
              throw SqlErrors.create(ErrorCategory.STMT, "The table name is not specified.");
            }
          }
          ResultBuilder pd = new ResultBuilder(settings, null);
          ColumnInfo cols[] = new ColumnInfo[0];
          QueryResult uobEmpty = pd.fromRows(cols, new Vector()).build();
          QueryOptions opts = new QueryOptions(settings, null, cols);
          // We used the uobEmpty as result.
          // We don't want to get the schema info.
          // We can resolve the function even we don't know the function schema.
          opts.set(ProviderOption.SourceResolvesFunctions, "Disable");
          DeferredQueryResult caql = new DeferredQueryResult(settings, statement.getBody(), uobEmpty);
          caql.setColumnMap(new ColumnMap(uobEmpty.getColumns()));
          caql.setOptions(opts);
          // Execution is switched off before open(), so opening only sets up the column map and
          // options and runs no query.
          caql.setExecute(false);
          caql.open();
          return caql;
        }

        SqlStatement ts = this.statement;
        ColumnValidator pc = new ColumnValidator(settings.getOption(ProviderOption.FlexibleSchema, false));
        pc.setSource(ts.getBody().getSourceName());
        pc.setCatalog(this.connection.getCatalog());
        NodeList columns = ts.getBody().getColumns();
        ColumnVisitor checker = createColumnVisitor(settings, ts.getBody());
        // Each select-list column is visited with the shared validator, and the loop throws the
        // first error the validator records.
        for (int i = 0; i < columns.size(); i++) {
          ColumnRef col = (ColumnRef)columns.get(i);
          checker.visit(col, pc);
          if (pc.getError() != null) {
            throw pc.getError();
          }
        }

        // With no ExecSp target, the result is an empty row set that carries the validator's
        // resolved columns. Otherwise the ExecSp support builds the result from those columns and
        // the target.
        if (execSpTarget == null) {
          ResultBuilder pdr = new ResultBuilder(this.connection, null);
          return pdr.fromRows(pc.getResult().getColumns(), new Vector()).build();
        } else {
          ResultBuilder pdr = new ResultBuilder(settings, null);
          return pdr.fromExecSp(this.statement, pc.getResult(), null, execSpTarget);
        }
      }
    }

    // Execute the ExecSP.
    if (!context.isSchemaOnly() && 
        hasExecSpTable(this.statement)) {
      MetadataSource pidrMetadata = new ExecSpMetadataReader(this.connection, settings.getExecOptions());
      metadata = pidrMetadata.readMetadata(new MetadataRequest(this.statement, getQueryTarget(), null, null));
      return pidrMetadata.execute(metadata, parameters, getMaxRows());
    }

    if( dump ) {
      SqlStatement ts = this.getQueryTable();
      DumpTable vtbl = new DumpTable(settings, ts.getBody(), new ArrayList());
      vtbl.setOptions( dumpOptions );
      ResultBuilder pdr = new ResultBuilder(settings, vtbl);
      return pdr.fromTable( new DumpRowSink(), 
          ts.getBody(), 
          true /*fDump*/
          ).build();
    }


    // Get correct user view schema name
    String strSchemaName = this.connection.getProperty("UserViewsSchemaName");
    // An empty connection property falls back to the schema name "UserViews".
    if (PropertyUtils.isEmpty(strSchemaName)) {
      strSchemaName = "UserViews";
    }

    // Verify that this table name is a not user view already
    SchemaMatcher matchvrsch = new SchemaMatcher(strSchemaName);
    // The matcher is set once any visited table's schema equals the user-view schema, ignoring
    // case. Such queries skip the auto-cache path.
    matchvrsch.visit(this.statement);

    // Check if there is cache before running the query.
    if (!fInternal
        && !matchvrsch.isMatched()
        && autoCacheMode == 2) {
        // Every referenced table is cached before the query runs. Any failure is rewrapped with
        // the original message so the caller sees an AutoCache-specific error.
        NodeList vtlsCache = TableUtils.collectTables(this.statement.getBody());
          try {
            for(int i=0;i<vtlsCache.size();i++) {
              cacheTable((TableRef)vtlsCache.get(i));
            }
          } catch (Exception e) {
            throw SqlErrors.wrap(
              ErrorCategory.STMT,
              "AutoCache execution failed. Please delete the cache data or disable AutoCache and try again. Error:{0}",
              e,PropertyUtils.getMessage(e));
          }
        
        CacheQueryExecutor cqexec = new CacheQueryExecutor();
        // A clone is rewritten so that the original statement still holds the caller's column
        // names and aliases for the metadata mapping below.
        SqlStatement wct = (SqlStatement)this.statement.clone();
        AliasOptions copt = AliasOptions.create(settings.getAliasSettings(), null, null);
        int size = vtlsCache.size();
        Hashtable colname2alias = new Hashtable();
        Hashtable columnname2Col = new Hashtable();
        ColumnForwarder vfwd = new ColumnForwarder();
        // Each column of each table gets an alias that is unique across all tables. colname2alias
        // is keyed by the normalized "table[column]" form and is passed to the generator to avoid
        // clashes, so two tables that both have an Id column get different aliases. columnname2Col
        // maps each alias back to its metadata, and the forwarder maps table.column to the alias.
        for(int i=0;i<size;i++) {
          TableRef tbl = (TableRef)vtlsCache.get(i);
          TableMetadata tblProc = MetadataCache.getTableMetadata(settings, tbl.getCatalog(), tbl.getSchema(), tbl.getName());
          int colNum = tblProc.getColumnCount();
          for(int j=0;j<colNum;j++) {
            ColumnInfo mco = (ColumnInfo) tblProc.getColumn(j);
            String alias = AliasGenerator.uniqueAlias(colname2alias, tbl, mco.getName(), copt.maxLength, !copt.caseSensitive);
            colname2alias.put(PropertyUtils.normalizeKey(tbl.getFullName() + "[" + mco.getName() + "]"), alias);
            columnname2Col.put(alias, mco);  
            vfwd.addColumn(tbl.getCatalog(), tbl.getSchema(), tbl.getName(), mco.getName());
            vfwd.mapColumn(tbl.getCatalog(), tbl.getSchema(), tbl.getName(), mco.getName(), alias);
          }
        }

        vfwd.rewrite(wct);
        CacheFilter filter = new CacheFilter();
        filter.setMode(1);
        filter.apply(wct);
        
        cqexec.setConnection(this.connection);
        cqexec.setStatement(wct);
        cqexec.setMode(1);
        cqexec.prepare();
        cqexec.setCacheConnection(settings.getCacheConnection(false));
        // Runs the rewritten statement on the cache connection with the caller's parameters.
        QueryResult uobCache = cqexec.execute(this.parameters);
        
        // Adjust the metadata layer
        ColumnInfo[] cols = uobCache.getColumns();
        ColumnInfo[] colnew = new ColumnInfo[cols.length];
        SqlStatement tObj = this.statement;
        if (this.statement.getQuery() != null &&
          this.statement.getQuery().hasSchemaReferences()) {
          tObj = SchemaResolver.qualify(this.statement, this);
        }
        NodeList colTable = tObj.getBody().getColumns();

        // The i-th cache column is paired with the i-th select-list column of the qualified
        // statement. If the cache column's name is one of the generated aliases, its table
        // metadata is kept; otherwise no table name is attached. The label prefers the select-list
        // alias over the column name.
        for(int i=0;i<cols.length;i++) {
          ColumnRef cia = (ColumnRef)colTable.get(i);
          ColumnInfo cib = cols[i];
          ColumnInfo cmb2 = (ColumnInfo)columnname2Col.get(cib.getName());
          if (cmb2 == null) {
            String q = ((cia.hasAlias())?cia.getAlias():cia.getName());
            colnew[i] = ColumnInfoFactory.create(i, null, null, cia.getName(), q, cib);
          } else {
            String q = ((cia.hasAlias())?cia.getAlias():cia.getName());
            // The table qualifier prefers the column's own table reference and otherwise uses the
            // cached metadata's table name.
            String tblQ = ((cia.getTableRef() == null)?cmb2.getTableName():cia.getTableRef().getName());
            colnew[i] = ColumnInfoFactory.create(i, cmb2.getTableName(), tblQ, cia.getName(), q, cmb2);
          }
        }
        AliasedResult hpdr = new AliasedResult(settings, uobCache, colnew);
        return hpdr;
    }
    
    return executePlain();
  }

  @Override
  public void setStatement(SqlStatement ts) throws Exception {
    super.setStatement(ts);
  }

  /**
   * To cache the table.
   * @param tbl
   * @throws Exception 
   */
  private void cacheTable(TableRef tbl) throws Exception {
    // Builds and runs a cache statement for this single table.
    CacheStatementBuilder cacheOpts = CacheStatementBuilder.create();
    CacheTableItem copt = new CacheTableItem(null);
    copt.setTable(tbl);
    cacheOpts.add(copt);
    
    CacheExecutor ccexec = new CacheExecutor(false);
    ccexec.setConnection(this.connection);
    ccexec.setStatement(SqlStatement.of(cacheOpts.build()));
    ccexec.setMode(1);
    ccexec.prepare();
    
    // If no cache tables are registered, mark the table for auto-caching. 
    if (this.connection.getCacheTables(
                tbl.getCatalog(), 
                tbl.getSchema(), 
                tbl.getName()).length == 0) {
      if (ccexec.target != null) {
        ccexec.target.autoCache = true;
      }
    }
    
    // The cache tolerance comes from "CacheTolerance", with 600 as the default.
    ccexec.tolerance = settings.getInt("CacheTolerance", 600);
    // An empty connection string or provider on the target is filled in from the cache settings.
    if (ccexec.target != null &&
      PropertyUtils.isEmpty(ccexec.target.connectionString)) {
      ccexec.target.connectionString = settings.getCacheSettings().getConnectionString();
    }
    
    if (ccexec.target != null &&
      PropertyUtils.isEmpty(ccexec.target.provider)) {
       ccexec.target.provider = settings.getCacheSettings().getProvider();
    }
    
    ccexec.execute(new ExecutionContext());
  }

  /**
   * Get the query table based on the schema.
   * @return the actual query table.
   */
  protected SqlStatement getQueryTable() throws Exception {
    return resolveQueryTable((String)null);
  }

  /**
   * Resolves tables first, then qualifies the statement by schema only when the query has schema
   * references; otherwise the statement itself is returned.
   */
  protected SqlStatement resolveQueryTable(String lsql) throws Exception {
    // Qualify the table name based on the schema.
    resolveTables();
    SqlStatement ts = this.statement;
    if (this.statement.getQuery() != null &&
      this.statement.getQuery().hasSchemaReferences()) {
      ts = SchemaResolver.qualify(this.statement, this);
    }

    return ts;
  }

  protected abstract QueryResult executePlain() throws Exception;

  private QueryResult executeExecSp() throws Exception {
    // Handle the execsp query here.
    if (statement.getQuery() != null) {
      TableRef btbl = statement.getQuery().getFromTable();
      if (btbl != null) {
        // The first argument of the ExecSp call selects the target. A call with no arguments is
        // rejected.
        if (btbl.isFunction() &&
            PropertyUtils.equalsIgnoreCase("ExecSp", btbl.getName())) {
          NodeList btcols = btbl.getCall().getArguments();
          if (btcols == null || btcols.size() <= 0) {
            throw SqlErrors.create(ErrorCategory.STMT,
                "There are no parameters specified in the ExecSP TableValueFunction.");
          }
          execSpTarget = ExecSpSupport.resolveTarget((Expression)btcols.get(0));
        }
      }
    }
    // This runs even when the FROM table was not ExecSp, using whatever execSpTarget currently
    // holds.
    return ExecSpSupport.execute(connection, statement, execSpTarget);
  }

  /**
   * Check if the table reference contains TVF execsp query.
   * @param st
   * @return
   */
  private static boolean isExecSpQuery(QuerySpec st) {
    // Recurses through nested subqueries in FROM and reports true at the first function table
    // found.
    if (st != null) {
      TableRef tb = st.getFromTable();
      if (tb != null) {
        if (tb.isSubquery()) {
          return isExecSpQuery(tb.getSubquery());
        } else if (tb.isFunction()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Check if here contains ExecSP invocation.
   * @param ts
   * @return
   */
  private static boolean hasExecSpTable(SqlStatement ts) {
    if (ts.getQuery() != null) {
      TableRef tb = ts.getQuery().getFromTable();
      if (tb != null) {
        if (tb.isFunction()) {
          return true;
        }
      }
    }
    return false;
  }
  /**
   * Once matched becomes true it stays true. Each table is still passed on to the base visitor, so
   * traversal continues.
   */
  class SchemaMatcher extends TableVisitor {

    private boolean matched;
    private String schemaName;
    public SchemaMatcher(String schemaName) {
      this.schemaName = schemaName;
      this.matched = false;
    }

    public boolean isMatched() {
      return this.matched;
    }

    @Override
    protected TableRef visitTable(TableRef table) throws Exception {
      if (PropertyUtils.equalsIgnoreCase(table.getSchema(), this.schemaName)) {
        this.matched = true;
      }
      return super.visitTable(table);
    }
  }
}
