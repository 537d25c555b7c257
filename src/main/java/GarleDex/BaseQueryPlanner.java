package GarleDex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Decides how a SELECT reaches the source. A table may require filters (getRequiredFilters);
 * a column with Ultimate filter support has each value of an IN sent once, as its own statement.
 * Other statements pass as they are.
 */
public abstract class BaseQueryPlanner {
	protected ConfigSource properties;
	protected PreparedCommand currentCommand;
	protected final ArrayList<QueryIssue> issues = new ArrayList<QueryIssue>();

	/** Plans the command; refuses it with the issues' messages when it cannot run. */
	public ExecutionPlan check(PreparedCommand command) throws Exception {
		issues.clear();
		ExecutionPlan plan = plan(command);
		if (plan.getStatus() == PlanStatus.None) {
			StringBuilder sb = new StringBuilder();
			for (QueryIssue issue : issues)
				sb.append(sb.length() == 0 ? "" : " ").append(issue.getMessage());
			throw ErrorFactory.create(ErrorCategory.SQL, sb.toString(), null);
		}
		return plan;
	}

	public ExecutionPlan plan(PreparedCommand command) throws Exception {
		currentCommand = command;
		properties = command.getConnection();
		SqlStatement statement = command.getStatement();
		SqlNode node = statement.getQuery().getNode();
		if (!(node instanceof SelectStatement))
			return new ExecutionPlan(PlanStatus.Full, Collections.singletonList(statement));
		Expression where = node.getWhere();
		if (where == ComparisonExpression.ALWAYS_FALSE)
			return new EmptyPlan(PlanStatus.Full);
		ArrayList<Condition> terms = new ArrayList<Condition>();
		andTerms(where, terms);
		ArrayList<String> filtered = new ArrayList<String>();
		ComparisonExpression split = null;
		for (Condition term : terms) {
			if (!(term instanceof ComparisonExpression) || !(((ComparisonExpression) term).getLeft() instanceof ColumnReference))
				continue;
			ComparisonExpression cmp = (ComparisonExpression) term;
			String column = ((ColumnReference) cmp.getLeft()).getName();
			FilterSupport support = (FilterSupport) getFilterSupport(cmp, node.getTableName(), column);
			if (support.getLevel() != FilterSupport.Level.Ultimate)
				continue;
			if (cmp.getComparisonOperator() == ComparisonOperator.EQUAL) {
				filtered.add(column.toLowerCase());
			} else if (cmp.getComparisonOperator() == ComparisonOperator.IN && split == null
					&& (support.getMaxValues() < 0 || ((ValueList) cmp.getRight()).size() <= support.getMaxValues())) {
				filtered.add(column.toLowerCase());
				split = cmp;
			}
		}
		for (String required : getRequiredFilters(node.getTableName())) {
			if (!filtered.contains(required.toLowerCase()))
				issues.add(new QueryIssue(IssueKind.REQUIRED, ClauseType.Where, "The table " + node.getTableName().getTable()
						+ " needs a filter on " + required + ", as in WHERE " + required + " = 'value' or " + required + " IN ('value', ...)."));
		}
		if (!issues.isEmpty())
			return new EmptyPlan(PlanStatus.None);
		QueryBase query = createQuery(command.getColumns(), node);
		boolean complete = query == null || query.prepare();
		if (split == null)
			return new ExecutionPlan(complete ? PlanStatus.Full : PlanStatus.Partial, Collections.singletonList(statement));
		List<SqlStatement> statements = new ArrayList<SqlStatement>();
		HashSet<String> asked = new HashSet<String>();
		for (Condition value : ((ValueList) split.getRight()).getValues())
			if (!value.hasSqlValue() || asked.add(value.getSqlValue().asString(null)))
				statements.add(statement.derive((Expression) replace(where, split, new ComparisonExpression(split.getLeft(), ComparisonOperator.EQUAL, value))));
		return new ExecutionPlan(complete ? PlanStatus.Full : PlanStatus.Partial, statements);
	}

	private static void andTerms(Condition c, List<Condition> terms) {
		if (c instanceof LogicalExpression && ((LogicalExpression) c).getLogicalOperator() == LogicalOperator.And) {
			andTerms(((LogicalExpression) c).getLeft(), terms);
			andTerms(((LogicalExpression) c).getRight(), terms);
		} else if (c != null) {
			terms.add(c);
		}
	}

	private static Condition replace(Condition c, Condition target, Condition with) {
		if (c == target)
			return with;
		if (!(c instanceof LogicalExpression) || ((LogicalExpression) c).getLogicalOperator() != LogicalOperator.And)
			return c;
		LogicalExpression l = (LogicalExpression) c;
		return new LogicalExpression(replace(l.getLeft(), target, with), LogicalOperator.And, replace(l.getRight(), target, with));
	}

	protected void addUnsupported(Object item, ClauseType clause) {
		issues.add(new QueryIssue(IssueKind.UNSUPPORTED, clause, clause.name().toUpperCase() + " is not supported: " + item + "."));
	}

	public List<QueryIssue> getIssues() {
		return issues;
	}

	/** The columns the table cannot be read without a filter on. */
	protected String[] getRequiredFilters(TableName table) {
		return new String[0];
	}

	/** The source request for a SELECT, which checks its columns and WHERE; null for none. */
	protected QueryBase createQuery(ColumnSet columns, SqlNode node) {
		return null;
	}

	/** Whether the source can take the LIMIT as its page size. */
	protected boolean canPushDownLimit(Condition condition) {
		return false;
	}

	protected Object getFilterSupport(ComparisonExpression condition, TableName table, String columnName) throws EngineException {
		return new FilterSupport(FilterSupport.Level.None, -1);
	}
}
