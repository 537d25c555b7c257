package GarleDex;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A statement as the parser gives it: its type, its body (the target) and the SQL text.
 * A statement the planner derives from another (one per bucket, say) has that one as parent.
 */
public class SqlStatement {
	private final String sql;
	private final SqlNode node;
	private final StatementType type;
	private final SqlStatement parent;

	public SqlStatement(String sql, SqlNode node, StatementType type) {
		this(sql, node, type, null);
	}

	private SqlStatement(String sql, SqlNode node, StatementType type, SqlStatement parent) {
		this.sql = sql;
		this.node = node;
		this.type = type;
		this.parent = parent;
	}

	public String getSql() {
		return sql;
	}

	/** The connection settings given in a comment of the text, or null when it has no comment. */
	public CommentSettings getCommentSettings() {
		return CommentSettings.find(sql);
	}

	public StatementType getType() {
		return type;
	}

	/** The body: a SelectStatement, InsertStatement, DeleteStatement or ProcedureCall. */
	public SqlNode getTarget() {
		return node;
	}

	public SqlNode getStatement() {
		return node;
	}

	public SqlNode getNode() {
		return node;
	}

	public SqlStatement getParent() {
		return parent;
	}

	/** The statement the client sent, of which this one may be derived. */
	public SqlStatement getQuery() {
		return parent == null ? this : parent.getQuery();
	}

	/** The table (or procedure) the statement names. */
	public TableName getTableSource() {
		return node == null ? null : node.getTableName();
	}

	/** Whether the text was parsed into a statement. */
	public boolean isValid() {
		return node != null;
	}

	/** The WHERE of a SELECT or DELETE, or null. */
	public Expression getCriteria() {
		return node == null ? null : node.getWhere();
	}

	public void setCriteria(Expression where) {
		if (node instanceof SelectStatement)
			((SelectStatement) node).setWhere(where);
		else if (node instanceof DeleteStatement)
			((DeleteStatement) node).setWhere(where);
	}

	/** ANDs a condition to the WHERE. */
	public void addCriteria(Expression condition) {
		Expression where = getCriteria();
		setCriteria(where == null ? condition : new LogicalExpression(where, LogicalOperator.And, condition));
	}

	/** A SELECT like this one with another WHERE, derived from this one. */
	public SqlStatement derive(Expression where) {
		return new SqlStatement(sql, ((SelectStatement) node).withWhere(where), type, this);
	}

	/**
	 * The values the statement gives by name: an INSERT's columns, or the named inputs of a
	 * procedure call.
	 */
	public LinkedHashMap<String, Object> getInputs() {
		if (node instanceof ProcedureCall)
			return ((ProcedureCall) node).getInputs();
		LinkedHashMap<String, Object> inputs = new LinkedHashMap<String, Object>();
		if (node instanceof InsertStatement) {
			for (ColumnExpression col : ((InsertStatement) node).getColumns())
				inputs.put(col.getName(), ((Literal) col.getValue()).getValue());
		}
		return inputs;
	}

	/** The values a procedure call gives by position. */
	public ArrayList<Object> getArguments() {
		return node instanceof ProcedureCall ? ((ProcedureCall) node).getArguments() : new ArrayList<Object>();
	}

	/** A page size no larger than the SELECT's LIMIT. */
	public int limitPageSize(int pageSize) {
		Condition limit = node instanceof SelectStatement ? ((SelectStatement) node).getLimit() : null;
		if (limit == null || !limit.hasValue())
			return pageSize;
		return (int) Math.max(1, Math.min(pageSize, limit.getSqlValue().toDouble(pageSize)));
	}
}
