package GarleDex;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * A source request that takes the WHERE's column comparisons as filters: a comparison goes to
 * the source when its column is other:filterable and its operator is among the column's
 * other:supportedoperators ("=" when none are given). AND terms are taken one by one; OR and
 * NOT stay with the engine.
 */
public abstract class FilterBase extends QueryBase {
	protected TableName tableSource;
	protected TableSettings table;
	/** The columns the statement may name. */
	protected final ColumnSet columnFilter;
	/** The filters taken, by name. */
	protected final Hashtable<String, FilterConstraint> filters = new Hashtable<String, FilterConstraint>();

	protected FilterBase(SqlNode statement, ColumnSet columns) {
		super(statement);
		this.columnFilter = columns;
	}

	@Override
	public boolean prepare() throws EngineException {
		filters.clear();
		issues.clear();
		boolean complete = statement.getWhere() == null || addCondition(statement.getWhere());
		validate();
		return complete;
	}

	/** Takes a condition; true when the source applies all of it. */
	public boolean addCondition(Condition expression) {
		return addTerm(expression, false);
	}

	private boolean addTerm(Condition term, boolean negated) {
		if (term instanceof LogicalExpression && !negated && ((LogicalExpression) term).getLogicalOperator() == LogicalOperator.And) {
			boolean left = addTerm(((LogicalExpression) term).getLeft(), false);
			return addTerm(((LogicalExpression) term).getRight(), false) && left;
		}
		if (term instanceof NotExpression)
			return addTerm(((NotExpression) term).getOperand(), !negated);
		if (term instanceof ComparisonExpression) {
			ComparisonExpression cmp = (ComparisonExpression) term;
			ColumnMetadata column = cmp.getLeft() instanceof ColumnReference ? findColumn(((ColumnReference) cmp.getLeft()).getName()) : null;
			if (column != null && cmp.getRight() instanceof Literal && cmp.getRight().hasValue()) {
				Operand left = new Operand(column, null);
				Operand right = new Operand(null, cmp.getRight().getSqlValue().asString(null));
				try {
					if (supportsComparison(cmp.getComparisonOperator(), left, right, negated)) {
						addComparison(cmp.getComparisonOperator(), left, right);
						return true;
					}
				} catch (EngineException e) {
					// a comparison the source refuses stays with the engine
				}
			}
		}
		issues.add(new QueryIssue(IssueKind.UNSUPPORTED, ClauseType.Where));
		return false;
	}

	private ColumnMetadata findColumn(String name) {
		for (ColumnMetadata column : table == null ? new ColumnMetadata[0] : table.getColumns())
			if (column.getName().equalsIgnoreCase(name))
				return column;
		return null;
	}

	/** Whether the source filters by left oper right; never when the comparison is negated. */
	public boolean supportsComparison(ComparisonOperator oper, Operand left, Operand right, boolean negated) throws EngineException {
		String operators = left.column.getProperty("other:supportedoperators");
		return !negated && "true".equalsIgnoreCase(left.column.getProperty("other:filterable"))
				&& Arrays.asList((operators == null ? "=" : operators).split("\\s*,\\s*")).contains(oper.getSymbol());
	}

	/** Records a comparison the source takes. */
	public abstract void addComparison(ComparisonOperator oper, Operand left, Operand right);

	/** Takes an item of the select list; true when the source gives it. */
	public boolean addColumn(ColumnExpression col) {
		return true;
	}

	/** Takes the select list and the columns the WHERE compares (not the script's inputs); throws when the statement cannot run. */
	public void validate() throws EngineException {
		if (statement instanceof SelectStatement) {
			for (ColumnExpression col : ((SelectStatement) statement).getColumns())
				addColumn(col);
			addWhereColumns(statement.getWhere());
		}
	}

	private void addWhereColumns(Condition term) {
		if (term instanceof LogicalExpression) {
			addWhereColumns(((LogicalExpression) term).getLeft());
			addWhereColumns(((LogicalExpression) term).getRight());
		} else if (term instanceof NotExpression) {
			addWhereColumns(((NotExpression) term).getOperand());
		} else if (term instanceof ComparisonExpression && ((ComparisonExpression) term).getLeft() instanceof ColumnReference) {
			ColumnReference col = (ColumnReference) ((ComparisonExpression) term).getLeft();
			for (ColumnMetadata input : table == null ? new ColumnMetadata[0] : table.getInputs())
				if (input.getName().equals("*") || input.getName().equalsIgnoreCase(col.getName()))
					return;
			addColumn(col);
		}
	}
}
