package EvlaLix;

import GarleDex.ColumnExpression;
import GarleDex.ColumnReference;
import GarleDex.Expression;
import GarleDex.Literal;
import GarleDex.SqlType;
import GarleDex.SqlValue;
import GarleDex.TableName;
import java.math.BigDecimal;
import java.util.ArrayList;

/** Reads the parts that commands share. */
final class StatementParser {
	private StatementParser() {
	}

	/** A target table: [catalog.][schema.]table. */
	static TableName parseTarget(Tokenizer tokenizer, ParserContext context) throws Exception {
		ArrayList<String> parts = new ArrayList<String>();
		parts.add(name(tokenizer));
		while (tokenizer.peek().is(".")) {
			tokenizer.next();
			parts.add(name(tokenizer));
		}
		if (parts.size() > 3) {
			throw tokenizer.error("A table name has at most three parts.");
		}
		int n = parts.size();
		return new TableName(n == 3 ? parts.get(0) : null, n >= 2 ? parts.get(n - 2) : null, parts.get(n - 1));
	}

	private static String name(Tokenizer tokenizer) throws Exception {
		Token token = tokenizer.next();
		if (token.kind != Token.Kind.WORD) {
			throw tokenizer.error("A table name expected, found '" + token.text + "'.");
		}
		return token.text;
	}

	/** A value: a 'string', a number, or a column name. */
	static Expression parseExpression(Tokenizer tokenizer, AbstractCommand command) throws Exception {
		Token token = tokenizer.next();
		switch (token.kind) {
			case STRING:
				return new Literal(SqlType.STRING, token.text);
			case NUMBER:
				return new Literal(new SqlValue(SqlType.NUMBER, new BigDecimal(token.text)));
			case WORD:
				return new ColumnReference(token.text);
			default:
				throw tokenizer.error("A value expected, found '" + token.text + "'.");
		}
	}

	/** Whether the entries are a select list: no entry carries a value, as an insert's or update's do. */
	static boolean isSelectList(NodeList<ColumnExpression> entries) {
		for (ColumnExpression entry : entries) {
			if (entry.hasValue()) {
				return false;
			}
		}
		return true;
	}
}
