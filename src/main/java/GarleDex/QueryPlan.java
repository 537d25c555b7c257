/*
 * Holds a statement and its column metadata; only orderColumns can be changed, and it starts as
 * null.
 */
package GarleDex;

public final class QueryPlan {
    public final SqlStatement statement;
    public final ColumnMetadata[] columns;
    public ColumnMetadata[] orderColumns;

    public QueryPlan(SqlStatement statement, ColumnMetadata[] columns) {
        this.statement = statement;
        this.columns = columns;
    }
}
