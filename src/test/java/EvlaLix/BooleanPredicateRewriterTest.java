package EvlaLix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import GarleDex.*;

class BooleanPredicateRewriterTest {
	@Test
	void wrapsBareOperandsInIsTrue() throws Exception {
		Expression test = SqlParser.parseCondition("Size > 1");
		LogicalExpression or = (LogicalExpression) new BooleanPredicateRewriter()
				.rewriteExpression(new LogicalExpression(new ColumnReference("Flag"), LogicalOperator.Or, test));
		ComparisonExpression left = (ComparisonExpression) or.getLeft();
		assertEquals(ComparisonOperator.IS, left.getComparisonOperator());
		assertEquals("Flag", ((ColumnReference) left.getLeft()).getName());
		assertEquals(Boolean.TRUE, ((Literal) left.getRight()).getValue());
		assertSame(test, or.getRight());

		NotExpression not = (NotExpression) new BooleanPredicateRewriter().rewriteExpression(new NotExpression(new ColumnReference("Flag")));
		assertEquals(ComparisonOperator.IS, ((ComparisonExpression) not.getOperand()).getComparisonOperator());
	}
}
