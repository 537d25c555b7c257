package GarleDex;

import java.util.ArrayList;

/** SELECT columns FROM table [JOIN ...] [WHERE ...] [ORDER BY ...] [LIMIT n]. */
public class SelectStatement extends SqlNode implements SqlQueryNode {
	/** One ORDER BY item. */
	public static final class OrderItem {
		public final ColumnExpression column;
		public final boolean descending;

		public OrderItem(ColumnExpression column, boolean descending) {
			this.column = column;
			this.descending = descending;
		}
	}

	private final ExpressionList<ColumnExpression> columns;
	private final ArrayList<JoinClause> joins;
	private Expression where;
	private final ArrayList<OrderItem> orderBy;
	private final Condition limit;

	public SelectStatement(TableName table, ExpressionList<ColumnExpression> columns, ArrayList<JoinClause> joins,
			Expression where, ArrayList<OrderItem> orderBy, Condition limit) {
		super(table);
		this.columns = columns;
		this.joins = joins;
		this.where = where;
		this.orderBy = orderBy;
		this.limit = limit;
	}

	public ExpressionList<ColumnExpression> getColumns() {
		return columns;
	}

	public ArrayList<JoinClause> getJoins() {
		return joins;
	}

	@Override
	public Expression getWhere() {
		return where;
	}

	public void setWhere(Expression where) {
		this.where = where;
	}

	public ArrayList<OrderItem> getOrderBy() {
		return orderBy;
	}

	/** The LIMIT value, or null when there is none. */
	public Condition getLimit() {
		return limit;
	}

	/** The same select with another WHERE. */
	public SelectStatement withWhere(Expression where) {
		return new SelectStatement(table, columns, joins, where, orderBy, limit);
	}
}
