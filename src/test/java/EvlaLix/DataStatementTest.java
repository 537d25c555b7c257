package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import GarleDex.ColumnExpression;
import GarleDex.Literal;
import GarleDex.ScriptContext;
import GarleDex.SqlType;
import org.junit.jupiter.api.Test;

class DataStatementTest {
	@Test
	void topCountAndOffsetComeFromTheirOwnClauses() {
		DataStatement statement = new DataStatement(null) {
			public void setColumns(NodeList<ColumnExpression> columns) {
			}

			public NodeList<ColumnExpression> getColumns() {
				return null;
			}

			public void execute(ScriptContext context) {
			}

			public Object clone() {
				return this;
			}
		};
		statement.setWhere(new Literal(SqlType.NUMBER, "7"));
		statement.setHaving(new Literal(SqlType.NUMBER, "8"));
		statement.topClause = new Literal(SqlType.NUMBER, "5");
		statement.offsetClause = new Literal(SqlType.NUMBER, "10");
		assertEquals(5, statement.getTopCount());
		assertEquals(10, statement.getOffset());
	}
}
