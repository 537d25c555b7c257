/*
 * Turns a catalog, schema and table request into query parts for a bucket-based source, with
 * filtering done locally. For the "Information" schema it either loads all buckets first or limits
 * buckets to the comma-separated "Buckets" setting. Any other schema is read as a bucket name and
 * becomes a WHERE clause. After each select, top-level SELECT statements are passed through a
 * condition simplifier.
 */
package GarleDex;

import java.util.ArrayList;

public class BucketSchemaProvider extends TableQueryProvider {
    private final String bucketList;

    public BucketSchemaProvider(DataSource dataSource, ProviderOptions options) {
        super(dataSource, options);

        localFiltering = true;
        // Read once when the provider is built and then used by both the query builder and the
        // bucket filter.
        bucketList = config.get("Buckets");
    }

    @Override
    public ArrayList<QueryPart> buildQueries(String catalog, String schema, String table, String condition) throws EngineException {
        ArrayList<QueryPart> queries = new ArrayList<QueryPart>();
        // A null or empty schema gives an empty list, so no query runs.
        if (CommonUtils.isNullOrEmpty(schema)) {
            return queries;
        }

        if (CommonUtils.equalsIgnoreCase(schema, "Information")) {
            // The bucket list is loaded first only when no buckets are configured and the table is
            // one of the nine listed tables.
            if (CommonUtils.isNullOrEmpty(bucketList)
                    && CommonUtils.arrayContains(new String[]{ "AllObjects", "AllObjectACLs", "BucketACLs", "BucketAnalytics","BucketCORS", "BucketInventory", "BucketLifecycle", "BucketReplication", "PublicAccessBlock" }, table)) {
                // load all the buckets up first (serially) as queries would be using these
                queries.add(new QueryPart("Bucket", "Buckets", "Bucket"));
            } else {
                // When no bucket list is set, the filter is null and the query is not limited to
                // any buckets.
                queries.add(new QueryPart("Bucket", null, null, buildBucketFilter()));
            }
        } else {
            // Single quotes are doubled so the name stays one SQL literal, for example O'Neil
            // becomes 'O''Neil'.
            queries.add(new QueryPart(null, null, null, "WHERE Bucket = '" + schema.replace("'", "''") + "'"));
        }
        return queries;
    }

    @Override
    public void executeSelect(SqlCommand command) throws EngineException {
        super.executeSelect(command);

        logQuery(command);
    }

    /**
     * Only a statement with no parent and of type SELECT reaches the simplifier. Any exception is
     * caught here, so the select that already ran is not affected.
     */
    private void logQuery(SqlCommand command) {
        try {
            SqlStatement q = command.getStatement();
            if (q == null) {
                return;
            } else if (q.getParent() != null) {
                return;
            } else if (q.getType() != StatementType.SELECT) {
                return;
            }

            ConditionSimplifier cs = new ConditionSimplifier();
            cs.simplify(q);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds Bucket IN (...) from the configured list, for example "a,b" gives Bucket IN
     * ('a','b').
     */
    private Expression buildBucketFilter() {
        if (CommonUtils.isNullOrEmpty(bucketList)) {
            return null;
        }
        String[] buckets = CommonUtils.split(bucketList, ",");
        Condition[] values = new Condition[buckets.length];

        for (int i = 0; i < buckets.length; i++) {
            // An empty entry, if the split yields one, becomes a NULL literal rather than an empty
            // string.
            if (CommonUtils.isNullOrEmpty(buckets[i])) {
                values[i] = new Literal(SqlValue.nullValue());
            } else {
                values[i] = new Literal(new SqlValue(SqlType.STRING, buckets[i]));
            }
        }

        return new ComparisonExpression(new ColumnReference("Bucket"), ComparisonOperator.IN, new ValueList(values));
    }
}
