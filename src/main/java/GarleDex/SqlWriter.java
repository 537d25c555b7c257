package GarleDex;

import java.util.Map;

/** Writes a statement of the SQL model as text the SqlParser reads back to the same statement. */
public class SqlWriter {
	private final SqlFormatter formatter;
	private SqlFormatContext context = SqlFormatContext.DEFAULT;
	private final StringBuilder text = new StringBuilder();

	private SqlWriter(SqlFormatter formatter) {
		this.formatter = formatter;
	}

	public static SqlWriter create(SqlFormatter formatter) {
		return new SqlWriter(formatter);
	}

	public void setContext(SqlFormatContext context) {
		this.context = context;
	}

	public String getText() {
		return text.toString();
	}

	public void write(SqlQueryNode node) {
		if (node instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) node;
			text.append("SELECT ");
			writeList(select.getColumns());
			text.append(" FROM ");
			writeTable(select.getTableName(), true);
			for (JoinClause join : select.getJoins()) {
				text.append(' ').append(join.getKind()).append(" JOIN ");
				writeTable(join.getTable(), true);
				if (join.getOn() != null) {
					text.append(" ON ");
					writeCondition(join.getOn());
				}
			}
			writeWhere(select.getWhere());
			for (int i = 0; i < select.getOrderBy().size(); i++) {
				SelectStatement.OrderItem item = select.getOrderBy().get(i);
				text.append(i == 0 ? " ORDER BY " : ", ");
				writeCondition(item.column);
				if (item.descending)
					text.append(" DESC");
			}
			if (select.getLimit() != null) {
				text.append(" LIMIT ");
				writeCondition(select.getLimit());
			}
		} else if (node instanceof InsertStatement) {
			InsertStatement insert = (InsertStatement) node;
			text.append("INSERT INTO ");
			writeTable(insert.getTableName(), false);
			text.append(" (");
			for (int i = 0; i < insert.getColumns().size(); i++)
				text.append(i == 0 ? "" : ", ").append(formatter.quoteIdentifier(insert.getColumns().get(i).getName()));
			text.append(") VALUES (");
			for (int i = 0; i < insert.getColumns().size(); i++) {
				text.append(i == 0 ? "" : ", ");
				writeCondition(insert.getColumns().get(i).getValue());
			}
			text.append(')');
		} else if (node instanceof DeleteStatement) {
			text.append("DELETE FROM ");
			writeTable(node.getTableName(), false);
			writeWhere(((DeleteStatement) node).getWhere());
		} else {
			ProcedureCall call = (ProcedureCall) node;
			text.append("EXEC ");
			writeTable(call.getTableName(), false);
			String separator = " ";
			for (Map.Entry<String, Object> input : call.getInputs().entrySet()) {
				text.append(separator).append(formatter.quoteIdentifier(input.getKey())).append(" = ");
				writeValue(SqlValue.of(input.getValue()));
				separator = ", ";
			}
			for (Object argument : call.getArguments()) {
				text.append(separator);
				writeValue(SqlValue.of(argument));
				separator = ", ";
			}
		}
	}

	private void writeTable(TableName table, boolean aliased) {
		if (table.getCatalog() != null)
			text.append(formatter.quoteIdentifier(table.getCatalog())).append('.');
		if (table.getSchema() != null)
			text.append(formatter.quoteIdentifier(table.getSchema())).append('.');
		text.append(formatter.quoteIdentifier(table.getTable()));
		if (aliased && table.getAlias() != null)
			text.append(" AS ").append(formatter.quoteIdentifier(table.getAlias()));
	}

	private void writeWhere(Expression where) {
		if (where != null) {
			text.append(" WHERE ");
			writeCondition(where);
		}
	}

	private void writeList(ExpressionList<? extends Condition> items) {
		for (int i = 0; i < items.size(); i++) {
			text.append(i == 0 ? "" : ", ");
			writeCondition(items.get(i));
		}
	}

	private void writeCondition(Condition c) {
		if (c instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) c;
			writeOperand(l.getLeft(), l.getLogicalOperator());
			text.append(l.getLogicalOperator() == LogicalOperator.And ? " AND " : " OR ");
			writeOperand(l.getRight(), l.getLogicalOperator());
		} else if (c instanceof NotExpression) {
			text.append("NOT ");
			writeOperand(((NotExpression) c).getOperand(), null);
		} else if (c instanceof ComparisonExpression) {
			ComparisonExpression e = (ComparisonExpression) c;
			if (e.getComparisonOperator() == ComparisonOperator.FALSE) {
				text.append("1 = 0");
				return;
			}
			writeCondition(e.getLeft());
			text.append(' ').append(e.getComparisonOperator().getSymbol()).append(' ');
			writeCondition(e.getRight());
		} else if (c instanceof ValueList) {
			text.append('(');
			Condition[] values = ((ValueList) c).getValues();
			for (int i = 0; i < values.length; i++) {
				text.append(i == 0 ? "" : ", ");
				writeCondition(values[i]);
			}
			text.append(')');
		} else if (c instanceof ColumnExpression) {
			writeColumn((ColumnExpression) c);
		} else {
			Literal literal = (Literal) c;
			if (literal.hasName())
				text.append(literal.buildQuery(context));
			else
				writeValue(literal.getSqlValue());
		}
	}

	/** An operand of AND, OR or NOT (parent null), in parentheses where it binds looser. */
	private void writeOperand(Condition c, LogicalOperator parent) {
		boolean group = c instanceof LogicalExpression
				&& (parent == null || (parent == LogicalOperator.And && ((LogicalExpression) c).getLogicalOperator() == LogicalOperator.Or));
		text.append(group ? "(" : "");
		writeCondition(c);
		text.append(group ? ")" : "");
	}

	private void writeColumn(ColumnExpression column) {
		if (column.getSource() != null)
			text.append(formatter.quoteIdentifier(CommonUtils.defaultIfNull(column.getSource().getAlias(), column.getSource().getTable()))).append('.');
		if (column instanceof AllColumns) {
			text.append('*');
			return;
		}
		text.append(column instanceof OperatorExpression ? column.getName() : formatter.quoteIdentifier(column.getName()));
		if (column instanceof OperatorExpression) {
			text.append('(');
			writeList(((OperatorExpression) column).getOperands());
			text.append(')');
		}
		if (column.getAlias() != null)
			text.append(" AS ").append(formatter.quoteIdentifier(column.getAlias()));
	}

	private void writeValue(SqlValue value) {
		switch (value.getType()) {
		case NULL:
		case EMPTY:
			text.append("NULL");
			break;
		case DEFAULT:
			text.append("DEFAULT");
			break;
		case NUMBER:
		case BOOLEAN:
			text.append(value.asString("NULL").toUpperCase());
			break;
		default:
			text.append('\'').append(value.asString("").replace("'", "''")).append('\'');
		}
	}
}
