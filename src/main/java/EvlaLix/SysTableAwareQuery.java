/*
 * Runs queries against system and metadata tables, optionally through a SysTableProvider.
 * processCatalogSchema either rewrites the parsed query and binds it using system-table info, or
 * removes catalog or schema columns before the parent's handling. createQuery then runs the query
 * on a metadata provider chosen by the useSysTables flag. Providers are built lazily, cached per
 * flag and set as the metadata override of one shared ForwardingContext. That context forwards
 * most calls to the connection config, adds two type functions and forces query passthrough and
 * source function resolution off.
 */
package EvlaLix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SysTableAwareQuery extends QueryExecutor {
   /**
    * Rule names turned into a RuleSet by addOptions for every instance.
    */
   public static final String[] rewriteRules = new String[]{
                                                     "ImplicitNaturalJoin",
                                                     "TableExprWithQuery",
                                                     "ConstantColumn",
                                                     "Distinct",
                                                     "SemiAntiJoinEXISTS",
                                                     "CriteriaWithNot",
                                                     "DistinctFrom",
                                                     "Criteria",
                                                     "MinimizeCriteria",
                                                     "ResolveTableAlias",
                                                     "FixUniqueAlias",
                                                     "CriteriaInJoin",
                                                     "OperationExpression",
                                                     "AppendNestedQueryTableName",
                                                     "FormulaAlias",
                                                     "NestedJoin",
                                                     "PredictTrue",
                                                     "EquiInnerJoin",
                                                     "StrExprOrderBy",
                                                     "RemoveDistinctIfColumnUnique",
                                                     "ConcatFlatten",
                                                     "ReplaceAliasInGroupBy",
                                                     "ReplaceAliasInOrderBy",
                                                     "ReplaceAliasInHaving",
                                                     "EmptyGroupBy",
                                                     "WrapSubExpr",
                                                     "DummyTable"};
   /**
    * Provider used while useSysTables is false, created on first use by getMetadata.
    */
   private DataProvider plainMetadata;
   /**
    * Provider used while useSysTables is true: a SysTableProvider over a bridged DirectProvider,
    * opened as soon as it is created.
    */
   private DataProvider wrappedMetadata;
   /**
    * Selects the provider. processCatalogSchema clears it after rewriting a simple query, so later
    * getMetadata calls return plainMetadata.
    */
   private boolean useSysTables;
   /**
    * Created once by getContext and shared by both providers and every QueryRequest built here.
    */
   private SysTableAwareQuery.ForwardingContext context;

   public SysTableAwareQuery(boolean useSysTables) {
      this.useSysTables = useSysTables;
   }

   public SysTableAwareQuery() {
      this(true);
   }

   @Override
   public QueryResult execute() throws Exception {
      // executing is cleared in finally, so an exception from any step still resets it. The
      // request is built only after processCatalogSchema has run.
      executing = true;

      QueryResult result;
      try {
         initialize();
         validateQuery();
         processCatalogSchema();
         request = new QueryRequest(getContext(), new QuerySpec(parsedQuery, (byte)1));
         result = null;
      } finally {
         executing = false;
      }

      return result;
   }

   @Override
   public boolean isMetadataOnly() {
      return false;
   }

   @Override
   public void addOptions(OptionSet options) throws Exception {
      RuleSet rules = RuleSet.of(rewriteRules);
      OptionSet.apply(options, logger, rules);
   }

   @Override
   public void processCatalogSchema() throws Exception {
      // sysTableInfo is loaded before any rewrite on this path.
      if (this.useSysTables) {
         this.sysTableInfo = this.loadSysTableInfo();
         // A simple query (see isSimpleQuery) is only rewritten and then leaves the system-table
         // path, so getMetadata later returns the plain DirectProvider. Any other query is
         // rewritten, has its tables resolved and is bound, and stays on the wrapped provider.
         if (isSimpleQuery(this.parsedQuery.getDataStatement())) {
            this.applyRewrite(QueryRewriter.rewrite(this.parsedQuery, this));
            this.useSysTables = false;
         } else {
            this.applyRewrite(QueryRewriter.rewrite(this.parsedQuery, this));
            this.resolveTables();
            this.bindStatement(this.parsedQuery);
         }
      } else {
         // For sources that support only a catalog or only a schema, the unsupported column is
         // dropped. Multiple catalogs without multiple schemas removes SchemaName, the reverse
         // removes CatalogName, and both or neither remove nothing.
         if (this.config.getBooleanSetting(SettingKey.SupportsOnlyCatalogOrSchema, false)) {
            boolean multipleCatalogs = this.config.getBooleanSetting(SettingKey.SupportsMultipleCatalogs, false);
            boolean multipleSchemas = this.config.getBooleanSetting(SettingKey.SupportsMultipleSchemas, false);
            String[] removedColumns = null;
            if (multipleCatalogs && !multipleSchemas) {
               removedColumns = new String[]{"SchemaName"};
            } else if (!multipleCatalogs && multipleSchemas) {
               removedColumns = new String[]{"CatalogName"};
            }

            if (removedColumns != null && removedColumns.length > 0) {
               ColumnRemover remover = new ColumnRemover(removedColumns);
               remover.apply(this.parsedQuery);
            }
         }

         super.processCatalogSchema();
      }

   }

   @Override
   public void initialize() throws Exception {
      super.initialize();
      // The flag is set when any table in the list is a connection-properties table.
      NodeList tables = TableCollector.collect(this.parsedQuery.getCommand());
      boolean queriesConnectionProps = false;
      Iterator iterator = tables.iterator();

      while(iterator.hasNext()) {
         TableReference table = (TableReference)iterator.next();
         // Names are compared ignoring case, so SYS_CONNECTION_PROPS also matches.
         boolean isPropsTable = PropertyUtils.equalsIgnoreCase("sys_connection_properties", table.getName()) || PropertyUtils.equalsIgnoreCase("sys_connection_props", table.getName());
         queriesConnectionProps = queriesConnectionProps || isPropsTable;
      }

      if (this.verbose && queriesConnectionProps) {
         // Logged only when verbose is on as well. The level 256 is passed through as is.
         this.config.log(256, "SELECT SYS_CONNECTIONPROPS");
      }

   }

   /**
    * For SELECT commands the type comes from the statement's table name, compared ignoring case.
    * sys_sqlinfo, sys_information and sys_connection_hierarchy give 0, the two
    * connection-properties names give 1, sys_options gives 4, and any other table gives 6. Other
    * commands use the parent's value.
    */
   @Override
   public int getMetadataType() {
      if (this.parsedQuery.getCommand() instanceof SelectCommand) {
         int type = 0;
         if (!PropertyUtils.equalsIgnoreCase("sys_sqlinfo", this.parsedQuery.getDataStatement().getTableName()) && !PropertyUtils.equalsIgnoreCase("sys_information", this.parsedQuery.getDataStatement().getTableName()) && !PropertyUtils.equalsIgnoreCase("sys_connection_hierarchy", this.parsedQuery.getDataStatement().getTableName())) {
            if (!PropertyUtils.equalsIgnoreCase("sys_connection_properties", this.parsedQuery.getDataStatement().getTableName()) && !PropertyUtils.equalsIgnoreCase("sys_connection_props", this.parsedQuery.getDataStatement().getTableName())) {
               if (PropertyUtils.equalsIgnoreCase("sys_options", this.parsedQuery.getDataStatement().getTableName())) {
                  type = 4;
               } else {
                  type = 6;
               }
            } else {
               type = 1;
            }
         }

         return type;
      } else {
         return super.getMetadataType();
      }
   }

   @Override
   protected Hashtable<String, TableInfo> getTableInfos(String catalog, String schema, String table, ArrayList<JoinClause> joins) throws Exception {
      // Columns are fetched from the current metadata provider with a null column argument, even
      // when the table name is empty.
      ColumnInfo[] columns = this.getMetadata().getColumns(catalog, schema, table, (String)null);
      Hashtable infos = new Hashtable();
      if (!PropertyUtils.isEmpty(table)) {
         // At most one entry is stored, keyed by the lower-cased table name, for example Users
         // becomes users. An empty table name gives an empty Hashtable.
         infos.put(table.toLowerCase(), new TableInfo(columns));
      }

      return infos;
   }

   @Override
   public QueryResultSet createQuery() throws Exception {
      QuerySpec spec = new QuerySpec(this.parsedQuery, this.parameters, null, null);
      // Replaces the request set by execute with one that carries the bound parameters. Which
      // provider runs it depends on useSysTables at call time.
      this.request = new QueryRequest(this.getContext(), spec);
      return this.getMetadata().executeQuery(this.request, this.outputColumns, this.fetchOptions);
   }

   /**
    * Each provider is created at most once per instance. Creating one also makes it the shared
    * context's metadata override, so the context reports whichever provider was created last.
    */
   private DataProvider getMetadata() {
      if (this.useSysTables) {
         if (this.wrappedMetadata == null) {
            this.wrappedMetadata = this.createMetadata(true);
         }

         return this.wrappedMetadata;
      } else {
         if (this.plainMetadata == null) {
            this.plainMetadata = this.createMetadata(false);
         }

         return this.plainMetadata;
      }
   }

   private DataProvider createMetadata(boolean wrapped) {
      SysTableAwareQuery.ForwardingContext forwardingContext = this.getContext();
      Object provider;
      if (wrapped) {
         // The bridge and SysTableProvider share the forwarding context, so they see its settings
         // and functions.
         ProviderBridge bridge = new ProviderBridge(forwardingContext, new DirectProvider(this.config));
         provider = new SysTableProvider(forwardingContext, bridge);

         // A failure to open is rethrown, so no unopened provider is returned or cached.
         try {
            ((SysTableProvider)provider).open();
         } catch (Exception e) {
            // Wrapped in RuntimeException because this method declares no checked exceptions.
            throw new RuntimeException(e);
         }
      } else {
         provider = new DirectProvider(this.config);
      }

      forwardingContext.setMetadataOverride((DataProvider)provider);
      return (DataProvider)provider;
   }

   private SysTableAwareQuery.ForwardingContext getContext() {
      if (this.context == null) {
         this.context = new SysTableAwareQuery.ForwardingContext(this.config);
      }

      return this.context;
   }

   /**
    * True only for a top-level statement with no parent query or subquery, no explicit columns, no
    * group-by list and no HAVING, whose query block is its own root and whose single entry is a
    * SelectAllEntry.
    */
   private static boolean isSimpleQuery(DataStatement statement) {
      return statement.getParentQuery() == null && !statement.hasSubquery() && (statement.getColumns() == null || statement.getColumns().size() == 0) && (statement.getGroupByList() == null || statement.getGroupByList().size() == 0) && statement.getQueryBlock() != null && statement.getQueryBlock().getRoot() == statement.getQueryBlock() && statement.getHaving() == null && statement.createEntries().size() == 1 && statement.createEntries().get(0) instanceof SelectAllEntry;
   }

   /**
    * Registered as _EF_GET_SCALE_ with exactly one argument. A null argument gives 0, otherwise it
    * returns TypeInfo's scale for the argument's resolved SQL type, with 0 as the resolver's
    * fallback type.
    */
   public class ScaleFunction extends BuiltinFunction {
      public ScaleFunction() {
         super("_EF_GET_SCALE_", (byte)4, 1, 1);
      }

      @Override
      public Object invoke(EvaluationContext evaluationContext, Object[] args) throws Exception {
         this.validateArguments(args);
         return this.isNull(args[0]) ? 0 : TypeInfo.getScale(this.typeResolver.getSqlType(args[0], 0));
      }
   }

   /**
    * Registered as _EF_DATA_TYPE_ with exactly one argument. It maps the argument's resolved SQL
    * type code to a lowercase name, for example 4 gives int and 93 gives datetime. A null
    * argument, code 12 (also the resolver's fallback) and any unlisted code all give varchar.
    */
   public class DataTypeFunction extends BuiltinFunction {
      public DataTypeFunction() {
         super("_EF_DATA_TYPE_", (byte)12, 1, 1);
      }

      @Override
      public Object invoke(EvaluationContext evaluationContext, Object[] args) throws Exception {
         this.validateArguments(args);
         if (this.isNull(args[0])) {
            return "varchar";
         } else {
            switch (this.typeResolver.getSqlType(args[0], 12)) {
               case -6:
                  return "tinyint";
               case -5:
                  return "bigint";
               case -2:
                  return "binary";
               case 3:
                  return "decimal";
               case 4:
                  return "int";
               case 5:
                  return "smallint";
               case 6:
                  return "float";
               case 8:
                  return "real";
               case 12:
                  return "varchar";
               case 16:
                  return "bool";
               case 91:
                  return "date";
               case 92:
                  return "time";
               case 93:
                  return "datetime";
               case 66647:
                  return "uuid";
               default:
                  return "varchar";
            }
         }
      }
   }

   /**
    * EngineContext that forwards to the connection config except for these: the metadata
    * connection when an override is set, the QueryPassthrough option, the SourceResolvesFunctions
    * setting, default settings, the keyword set, the type map, function resolution and the query
    * id.
    */
   class ForwardingContext implements EngineContext {
      private ConnectionConfig delegate;
      private FunctionRegistry functionRegistry;
      private DataProvider metadataOverride;
      private SourceSettings sourceSettings;
      /**
       * The same fixed id is reported by every instance.
       */
      private String queryId = "Q-Id";

      public ForwardingContext(ConnectionConfig delegate) {
         this.delegate = delegate;
         // The registry starts from the config's function definitions plus the defaults, then
         // gains the two functions defined above.
         this.functionRegistry = new FunctionRegistry(this, this.delegate.getFunctionDefinitions());
         this.functionRegistry.loadDefaults();

         try {
            this.functionRegistry.register(SysTableAwareQuery.this.new DataTypeFunction());
            this.functionRegistry.register(SysTableAwareQuery.this.new ScaleFunction());
         } catch (Exception e) {
            ;
         }

      }

      @Override
      public DataProvider getMetadataConnection() {
         // Falls back to the config's metadata connection until createMetadata sets an override.
         return (DataProvider)(this.metadataOverride != null ? this.metadataOverride : this.delegate.getMetadataConnection());
      }

      @Override
      public DataProvider getConnection() {
         return this.delegate.getConnection();
      }

      @Override
      public TransactionState getTransactionState() {
         return this.delegate.getTransactionState();
      }

      @Override
      public SourceStatement createStatement(boolean flag) throws Exception {
         return this.delegate.createStatement(flag);
      }

      @Override
      public String getCatalogName() {
         return this.delegate.getCatalogName();
      }

      @Override
      public String getSchemaName() {
         return this.delegate.getSchemaName();
      }

      @Override
      public List<String> getCatalogs() {
         return this.delegate.getCatalogs();
      }

      @Override
      public String getOption(String name) {
         // query passthrough is always reported as off here
         return PropertyUtils.equalsIgnoreCase("QueryPassthrough", name) ? "false" : this.delegate.getOption(name);
      }

      @Override
      public boolean getBooleanOption(String name, boolean defaultValue) {
         try {
            // Goes through this.getOption, so QueryPassthrough reads as false here. An
            // AuthException from the conversion yields the default.
            return PropertyUtils.toBoolean(this.getOption(name), defaultValue);
         } catch (AuthException e) {
            return defaultValue;
         }
      }

      @Override
      public int getIntOption(String name, int defaultValue) {
         // Reads the delegate directly, so the QueryPassthrough override does not apply to int
         // reads.
         return this.delegate.getIntOption(name, defaultValue);
      }

      @Override
      public Object getSettingValue(SettingKey key) {
         return this.getSetting(key);
      }

      @Override
      public String getStringSetting(SettingKey key, String defaultValue) {
         Object value = this.getSetting(key);
         if (value instanceof String) {
            return (String)value;
         } else {
            // A String value is returned as is, a String array is joined with a comma separator,
            // and any other value, including null, gives the default.
            return value instanceof String[] ? PropertyUtils.join(",", (String[])((String[])value), true) : defaultValue;
         }
      }

      @Override
      public String[] getStringArraySetting(SettingKey key, String[] defaultValue) {
         Object value = this.getSetting(key);
         return value instanceof String[] ? (String[])((String[])value) : defaultValue;
      }

      @Override
      public boolean getBooleanSetting(SettingKey key, boolean defaultValue) {
         Object value = this.getSetting(key);
         // A value that is missing or of another type gives the default. For example, a setting
         // stored as the string "true" still returns defaultValue.
         return value instanceof Boolean ? (Boolean)value : defaultValue;
      }

      @Override
      public int getIntSetting(SettingKey key, int defaultValue) {
         Object value = this.getSetting(key);
         return value instanceof Integer ? (Integer)value : defaultValue;
      }

      @Override
      public String getQueryId() {
         return this.queryId;
      }

      @Override
      public String getDatabaseVersion() {
         return this.delegate.getDatabaseVersion();
      }

      @Override
      public TypeMap getTypeMap() {
         return null;
      }

      @Override
      public MessageSink getWarningSink() {
         return this.delegate.getWarningSink();
      }

      @Override
      public MessageSink getErrorSink() {
         return this.delegate.getErrorSink();
      }

      @Override
      public MessageSink getTraceSink() {
         return this.delegate.getTraceSink();
      }

      @Override
      public void setConfigValue(String name, String value) throws Exception {
         this.delegate.setConfigValue(name, value);
      }

      @Override
      public SchemaObject[] getTables(String catalog, String schema, String table) throws Exception {
         return this.delegate.getTables(catalog, schema, table);
      }

      @Override
      public SchemaObject[] getIndexes(String catalog, String schema, String table) throws Exception {
         return this.delegate.getIndexes(catalog, schema, table);
      }

      @Override
      public ColumnInfo[] getProcedures(String catalog, String schema, String name) throws Exception {
         return this.delegate.getProcedures(catalog, schema, name);
      }

      @Override
      public Object getSetting(SettingKey key) {
         // function resolution by the source is always disabled
         return (Object)(key == SettingKey.SourceResolvesFunctions ? "Disable" : this.delegate.getSetting(key));
      }

      @Override
      public SourceSettings getDefaultSettings() {
         // Built once and cached. The override wraps this context and pins SourceResolvesFunctions
         // to Disable.
         if (this.sourceSettings != null) {
            return this.sourceSettings;
         } else {
            SettingsOverride settings = new SettingsOverride(this, null, null);
            settings.set(SettingKey.SourceResolvesFunctions, "Disable");
            this.sourceSettings = settings;
            return this.sourceSettings;
         }
      }

      @Override
      public RuleSet getKeywordSet() {
         // Always the default rule set, whatever the delegate uses.
         return RuleSet.of(RuleSet.DEFAULT);
      }

      @Override
      public void addListener(SqlFunction listener) {
         this.delegate.addListener(listener);
      }

      @Override
      public FunctionResolver getCommandHandler(AbstractCommand command) {
         // A null command gets the whole registry. Otherwise it gets the registry's resolver for
         // that command.
         return (FunctionResolver)(command == null ? this.functionRegistry : this.functionRegistry.resolverFor(command));
      }

      @Override
      public StatementProperties getStatementProps() throws Exception {
         return this.delegate.getStatementProps();
      }

      @Override
      public TimeZoneInfo getTimeZone() {
         return this.delegate.getTimeZone();
      }

      @Override
      public SqlParser getParser() {
         return this.delegate.getParser();
      }

      @Override
      public Object unwrap(Class type) {
         return this.delegate.unwrap(type);
      }

      @Override
      public void log(int level, LogCategory category, String message, Object... args) {
         this.delegate.log(level, category, message, args);
      }

      @Override
      public Hashtable<String, TableInfo> getTableDefinitions(AbstractCommand command) throws Exception {
         return this.delegate.getTableDefinitions(command);
      }

      @Override
      public CacheManager getCacheManager() {
         return this.delegate.getCacheManager();
      }

      @Override
      public int getFetchSize() {
         return this.delegate.getFetchSize();
      }

      @Override
      public ConnectionConfig getDelegate() {
         return this.delegate.getDelegate();
      }

      @Override
      public EventBus getEventBus() {
         return this.delegate.getEventBus();
      }

      void setMetadataOverride(DataProvider provider) {
         this.metadataOverride = provider;
      }
   }
}
