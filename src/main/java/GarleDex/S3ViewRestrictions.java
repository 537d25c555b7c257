/*
 * Plans queries over a set of tables that must each be filtered by their bucket column, and builds
 * a ListObjectsQuery to run them. plan turns away joins; otherwise the base planner takes over and
 * calls createQuery, which stores per-table client settings in clientConfig, then
 * canPushDownLimit, which reads that field, and getFilterSupport and getRequiredFilters, which
 * read the restrictions map.
 */
package GarleDex;

import java.util.Hashtable;

public class S3ViewRestrictions extends BaseQueryPlanner {
    /**
     * Maps a lower-cased table name to the columns a query on it must filter by; filled in the
     * constructor and only read after that.
     */
    private final Hashtable<String, String[]> restrictions = new Hashtable<String, String[]>();
    protected TableSettings clientConfig;

    public S3ViewRestrictions() {
        this.restrictions.put("allobjects", new String[]{"bucket"});
        this.restrictions.put("allobjectacls", new String[]{"bucket"});
        this.restrictions.put("bucketacls", new String[]{"bucket"});
        this.restrictions.put("bucketanalytics", new String[]{"bucket"});
        this.restrictions.put("bucketcors", new String[]{"bucket"});
        this.restrictions.put("bucketinventory", new String[]{"bucket"});
        this.restrictions.put("bucketlifecycle", new String[]{"bucket"});
        this.restrictions.put("bucketreplication", new String[]{"bucket"});
        this.restrictions.put("publicaccessblock", new String[]{"bucket"});
    }

    @Override
	public ExecutionPlan plan(PreparedCommand command) throws Exception {
        SqlNode node = command.getStatement() == null || command.getStatement().getQuery() == null ? null : command.getStatement().getQuery().getNode();
        if (node instanceof SelectStatement && ((SelectStatement)node).getJoins() != null && ((SelectStatement)node).getJoins().size() > 0) {
            for (JoinClause item : ((SelectStatement)node).getJoins()) {
                this.addUnsupported(item, ClauseType.Join);
            }
            // Every join is marked unsupported before the empty plan is returned, so all of them
            // are reported, not just the first.
            return new EmptyPlan(PlanStatus.None);
        }
        return super.plan(command);
    }

    @Override
	protected QueryBase createQuery(ColumnSet command, SqlNode node) {
        try {
            // Errors are swallowed, so clientConfig keeps whatever an earlier call stored, or
            // stays null, which turns off limit push-down.
            this.clientConfig = ClientFactory.create(this.properties, this.currentCommand.getStatement().getQuery().getNode().getTableName(), true);
        }
        catch (Exception exception) {
           //ignore any errors
        }
        return new ListObjectsQuery(this.currentCommand.getStatement(), command, this.clientConfig, this.properties);
    }

    @Override
	protected boolean canPushDownLimit(Condition condition) {
        try {
            if (this.clientConfig == null || CommonUtils.isEmpty(this.clientConfig.get("other:pagesizeparam"))) {
                return false;
            }
            // Example: LIMIT 500 with PageSize unset is compared against the default 1000 and is
            // pushed down, while LIMIT 2000 is not; a conversion error also gives false.
            return condition.getSqlValue().toDouble(0.0) <= CommonUtils.toInt(this.properties.getProperty("PageSize"), 1000);
        }
        catch (Exception exception) {
            return false;
        }
    }

    @Override
	protected Object getFilterSupport(ComparisonExpression condition, TableName table, String columnName) throws EngineException {
        String tableName = CommonUtils.toLowerCase(table.getTable());
        if (this.restrictions.containsKey(tableName) && CommonUtils.contains(this.restrictions.get(tableName), columnName, true)) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }
        // The buckets table gets full support only for an IN list of at most ten values; other
        // comparisons go to the base rules.
        if (CommonUtils.textEquals(tableName, "buckets") && CommonUtils.sameText(columnName, "bucket") && condition.getRight() instanceof ValueList && ((ValueList)condition.getRight()).getValues().length <= 10) {
            return new FilterSupport(FilterSupport.Level.Ultimate, -1);
        }
        return super.getFilterSupport(condition, table, columnName);
    }

    @Override
	protected String[] getRequiredFilters(TableName table) {
        String[] columns = this.restrictions.get(CommonUtils.toLowerCase(table.getTable()));
        // Returns the array held in the map, so callers must not change it; an unknown table gets
        // an empty array, never null.
        return columns == null ? new String[0] : columns;
    }
}
