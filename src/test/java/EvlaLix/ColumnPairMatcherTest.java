package EvlaLix;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import GarleDex.*;

class ColumnPairMatcherTest {
	private static ColumnExpression column(String name, String alias, String value) throws Exception {
		return new ColumnExpression(null, name, alias, SqlParser.parseCondition(value)) {
		};
	}

	@Test
	void pairsEquivalentColumnsWhoseNameIsTheOthersAlias() throws Exception {
		ColumnPairMatcher matcher = new ColumnPairMatcher();
		ColumnExpression join = column("Total", null, "t.Size > 1 AND Key IN ('a', 'b')");
		assertTrue(matcher.isEquivalent(join, column("Sum", "total", "T.size > 1 AND key IN ('a', 'b')")));
		assertFalse(matcher.isEquivalent(join, column("Sum", "Total", "t.Size > 1 AND Key IN ('a', 'c')")));
		assertFalse(matcher.isEquivalent(join, column("Sum", "Other", "t.Size > 1 AND Key IN ('a', 'b')")));
	}
}
