package EvlaLix;

import GarleDex.*;

/**
 * Tells whether two expression trees say the same: the same kinds of node with the same operators,
 * names equal but for case, and values of the same type and text. Aliases are not compared.
 */
class ExpressionComparator {
	public boolean equivalent(Condition a, Condition b) {
		if (a == null || b == null || a.getClass() != b.getClass())
			return a == b;
		if (a instanceof LogicalExpression) {
			LogicalExpression x = (LogicalExpression) a, y = (LogicalExpression) b;
			return x.getLogicalOperator() == y.getLogicalOperator() && equivalent(x.getLeft(), y.getLeft()) && equivalent(x.getRight(), y.getRight());
		}
		if (a instanceof ComparisonExpression) {
			ComparisonExpression x = (ComparisonExpression) a, y = (ComparisonExpression) b;
			return x.getComparisonOperator() == y.getComparisonOperator() && equivalent(x.getLeft(), y.getLeft()) && equivalent(x.getRight(), y.getRight());
		}
		if (a instanceof NotExpression)
			return equivalent(((NotExpression) a).getOperand(), ((NotExpression) b).getOperand());
		if (a instanceof ValueList)
			return equivalent(((ValueList) a).getValues(), ((ValueList) b).getValues());
		if (a instanceof ColumnExpression) {
			ColumnExpression x = (ColumnExpression) a, y = (ColumnExpression) b;
			if (!PropertyUtils.equalsIgnoreCase(x.getName(), y.getName())
					|| !PropertyUtils.equalsIgnoreCase(x.getSource() == null ? null : x.getSource().getTable(), y.getSource() == null ? null : y.getSource().getTable()))
				return false;
			return !(a instanceof OperatorExpression) || equivalent(((OperatorExpression) a).getOperands().toArray(new Condition[0]),
					((OperatorExpression) b).getOperands().toArray(new Condition[0]));
		}
		Literal x = (Literal) a, y = (Literal) b;
		return PropertyUtils.equalsIgnoreCase(x.getName(), y.getName()) && x.getSqlValue().getType() == y.getSqlValue().getType()
				&& java.util.Objects.equals(x.getText(), y.getText());
	}

	private boolean equivalent(Condition[] a, Condition[] b) {
		if (a.length != b.length)
			return false;
		for (int i = 0; i < a.length; i++)
			if (!equivalent(a[i], b[i]))
				return false;
		return true;
	}
}
