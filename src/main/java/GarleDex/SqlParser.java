package GarleDex;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Parses the SQL a client sends: SELECT, INSERT, DELETE, EXEC and CALL / {call}. Identifiers are
 * plain, [bracketed] or "quoted". Each ? and each new @name takes the next of the given
 * parameters, in the order they appear; one without a value stays an unbound Literal named
 * "@p1", "@name" ...
 */
public final class SqlParser {
	private enum Kind {
		WORD, QUOTED, STRING, NUMBER, PARAM, SYMBOL, END
	}

	private static final class Token {
		final Kind kind;
		final String text;
		final int position;

		Token(Kind kind, String text, int position) {
			this.kind = kind;
			this.text = text;
			this.position = position;
		}
	}

	private final String sql;
	private final List<Object> parameters;
	private final ArrayList<Token> tokens = new ArrayList<Token>();
	private final HashMap<String, Literal> named = new HashMap<String, Literal>();
	private int index;
	private int bound;

	private SqlParser(String sql, List<Object> parameters) throws EngineException {
		this.sql = sql;
		this.parameters = parameters;
		tokenize();
	}

	public static SqlStatement parse(String sql, List<Object> parameters) throws EngineException {
		return new SqlParser(sql, parameters).statement();
	}

	/** A condition such as "WHERE Bucket = 'b1'" (the WHERE is optional). */
	public static Expression parseCondition(String text) throws EngineException {
		SqlParser p = new SqlParser(text, null);
		p.accept("WHERE");
		Expression e = p.condition();
		p.expectEnd();
		return e;
	}

	private void tokenize() throws EngineException {
		int i = 0, n = sql.length();
		while (i < n) {
			char c = sql.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '\'') {
				StringBuilder sb = new StringBuilder();
				for (i++;; i++) {
					if (i >= n)
						throw error("Unclosed string starting at position {0}.", start);
					if (sql.charAt(i) == '\'') {
						if (i + 1 < n && sql.charAt(i + 1) == '\'')
							i++;
						else
							break;
					}
					sb.append(sql.charAt(i));
				}
				i++;
				tokens.add(new Token(Kind.STRING, sb.toString(), start));
			} else if (c == '[' || c == '"') {
				int end = sql.indexOf(c == '[' ? ']' : '"', i + 1);
				if (end < 0)
					throw error("Unclosed identifier starting at position {0}.", start);
				tokens.add(new Token(Kind.QUOTED, sql.substring(i + 1, end), start));
				i = end + 1;
			} else if (Character.isDigit(c) || (c == '.' && i + 1 < n && Character.isDigit(sql.charAt(i + 1)))) {
				while (i < n && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					i++;
				if (i < n && (sql.charAt(i) == 'e' || sql.charAt(i) == 'E')) {
					i++;
					if (i < n && (sql.charAt(i) == '+' || sql.charAt(i) == '-'))
						i++;
					while (i < n && Character.isDigit(sql.charAt(i)))
						i++;
				}
				tokens.add(new Token(Kind.NUMBER, sql.substring(start, i), start));
			} else if (Character.isLetter(c) || c == '_' || c == '@') {
				for (i++; i < n && (Character.isLetterOrDigit(sql.charAt(i)) || sql.charAt(i) == '_' || sql.charAt(i) == '$'); i++)
					;
				tokens.add(new Token(c == '@' ? Kind.PARAM : Kind.WORD, sql.substring(start, i), start));
			} else if (c == '?') {
				tokens.add(new Token(Kind.PARAM, "?", start));
				i++;
			} else {
				String two = i + 1 < n ? sql.substring(i, i + 2) : "";
				if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!="))
					i += 2;
				else if ("=<>(),.*;{}-".indexOf(c) >= 0)
					i++;
				else
					throw error("Unexpected character '{0}' at position {1}.", c, start);
				tokens.add(new Token(Kind.SYMBOL, sql.substring(start, i), start));
			}
		}
		tokens.add(new Token(Kind.END, "", n));
	}

	private static EngineException error(String pattern, Object... args) {
		return ErrorFactory.create(ErrorCategory.SQL, "Syntax error: " + pattern, args);
	}

	private EngineException expected(String what) {
		Token t = tokens.get(index);
		String found = t.kind == Kind.END ? "the end of the statement" : "'" + t.text + "'";
		return error("expected {0} but found {1} at position {2}.", what, found, t.position);
	}

	private boolean is(String word) {
		Token t = tokens.get(index);
		return (t.kind == Kind.WORD || t.kind == Kind.SYMBOL) && t.text.equalsIgnoreCase(word);
	}

	private boolean accept(String word) {
		if (!is(word))
			return false;
		index++;
		return true;
	}

	private void expect(String word) throws EngineException {
		if (!accept(word))
			throw expected(word);
	}

	private void expectEnd() throws EngineException {
		accept(";");
		if (tokens.get(index).kind != Kind.END)
			throw expected("the end of the statement");
	}

	private SqlStatement statement() throws EngineException {
		SqlNode node;
		StatementType type;
		if (accept("SELECT")) {
			node = select();
			type = StatementType.SELECT;
		} else if (accept("INSERT")) {
			node = insert();
			type = StatementType.INSERT;
		} else if (accept("DELETE")) {
			expect("FROM");
			DeleteStatement delete = new DeleteStatement(tableName(false));
			if (accept("WHERE"))
				delete.setWhere(condition());
			node = delete;
			type = StatementType.DELETE;
		} else if (accept("EXEC") || accept("EXECUTE")) {
			node = exec();
			type = StatementType.EXEC;
		} else if (accept("{")) {
			expect("CALL");
			node = call();
			expect("}");
			type = StatementType.CALL;
		} else if (accept("CALL")) {
			node = call();
			type = StatementType.CALL;
		} else {
			throw expected("SELECT, INSERT, DELETE, EXEC or CALL");
		}
		expectEnd();
		return new SqlStatement(sql, node, type);
	}

	private SelectStatement select() throws EngineException {
		ExpressionList<ColumnExpression> columns = new ExpressionList<ColumnExpression>();
		do {
			columns.add(selectItem());
		} while (accept(","));
		expect("FROM");
		TableName table = tableName(true);
		ArrayList<JoinClause> joins = new ArrayList<JoinClause>();
		while (is("JOIN") || is("INNER") || is("LEFT") || is("RIGHT") || is("FULL") || is("CROSS")) {
			String kind = is("JOIN") ? "INNER" : tokens.get(index++).text.toUpperCase();
			accept("OUTER");
			expect("JOIN");
			TableName joined = tableName(true);
			joins.add(new JoinClause(kind, joined, accept("ON") ? condition() : null));
		}
		Expression where = accept("WHERE") ? condition() : null;
		ArrayList<SelectStatement.OrderItem> order = new ArrayList<SelectStatement.OrderItem>();
		if (accept("ORDER")) {
			expect("BY");
			do {
				ColumnExpression col = column(null);
				boolean descending = accept("DESC");
				if (!descending)
					accept("ASC");
				order.add(new SelectStatement.OrderItem(col, descending));
			} while (accept(","));
		}
		Condition limit = accept("LIMIT") ? value() : null;
		return new SelectStatement(table, columns, joins, where, order, limit);
	}

	private ColumnExpression selectItem() throws EngineException {
		if (accept("*"))
			return new AllColumns();
		String name = identifier("a column");
		if (accept("(")) {
			ExpressionList<Condition> operands = new ExpressionList<Condition>();
			if (!accept(")")) {
				do {
					operands.add(accept("*") ? new AllColumns() : operand());
				} while (accept(","));
				expect(")");
			}
			return new OperatorExpression(name.toUpperCase(), operands, alias());
		}
		if (accept(".")) {
			TableName source = new TableName(null, null, name);
			if (accept("*"))
				return new AllColumns(source);
			return new ColumnReference(source, identifier("a column"), alias());
		}
		return new ColumnReference(null, name, alias());
	}

	private String alias() throws EngineException {
		if (accept("AS"))
			return identifier("an alias");
		Kind kind = tokens.get(index).kind;
		return kind == Kind.QUOTED || (kind == Kind.WORD && !isKeyword()) ? tokens.get(index++).text : null;
	}

	private boolean isKeyword() {
		for (String k : new String[] { "FROM", "WHERE", "JOIN", "INNER", "LEFT", "RIGHT", "FULL", "CROSS", "ON", "ORDER", "LIMIT" })
			if (is(k))
				return true;
		return false;
	}

	private String identifier(String what) throws EngineException {
		Token t = tokens.get(index);
		if (t.kind != Kind.WORD && t.kind != Kind.QUOTED)
			throw expected(what);
		index++;
		return t.text;
	}

	/** [[catalog.]schema.]table, with an alias when one may follow. */
	private TableName tableName(boolean aliased) throws EngineException {
		ArrayList<String> parts = new ArrayList<String>();
		do {
			parts.add(identifier("a table name"));
		} while (parts.size() < 3 && accept("."));
		int n = parts.size();
		return new TableName(n > 2 ? parts.get(0) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1),
				aliased ? alias() : null);
	}

	private ColumnReference column(String first) throws EngineException {
		String name = first != null ? first : identifier("a column");
		if (!accept("."))
			return new ColumnReference(name);
		return new ColumnReference(new TableName(null, null, name), identifier("a column"));
	}

	private Expression condition() throws EngineException {
		Expression left = conjunction();
		while (accept("OR"))
			left = new LogicalExpression(left, LogicalOperator.Or, conjunction());
		return left;
	}

	private Expression conjunction() throws EngineException {
		Expression left = negation();
		while (accept("AND"))
			left = new LogicalExpression(left, LogicalOperator.And, negation());
		return left;
	}

	private Expression negation() throws EngineException {
		if (accept("NOT"))
			return new NotExpression(negation());
		if (accept("(")) {
			Expression e = condition();
			expect(")");
			return e;
		}
		Condition left = operand();
		if (accept("IS")) {
			ComparisonOperator op = accept("NOT") ? ComparisonOperator.IS_NOT : ComparisonOperator.IS;
			expect("NULL");
			return new ComparisonExpression(left, op, new Literal(SqlValue.nullValue()));
		}
		boolean not = accept("NOT");
		Expression e;
		if (accept("IN")) {
			expect("(");
			ValueList list = new ValueList();
			do {
				list.items.add(value());
			} while (accept(","));
			expect(")");
			e = new ComparisonExpression(left, ComparisonOperator.IN, list);
		} else if (accept("LIKE")) {
			e = new ComparisonExpression(left, ComparisonOperator.LIKE, operand());
		} else if (not) {
			throw expected("IN or LIKE");
		} else {
			e = new ComparisonExpression(left, comparison(), operand());
		}
		return not ? new NotExpression(e) : e;
	}

	private ComparisonOperator comparison() throws EngineException {
		String[] symbols = { "=", "<>", "!=", "<", "<=", ">", ">=" };
		ComparisonOperator[] ops = { ComparisonOperator.EQUAL, ComparisonOperator.NOT_EQUAL, ComparisonOperator.NOT_EQUAL,
				ComparisonOperator.LESS, ComparisonOperator.LESS_EQUAL, ComparisonOperator.GREATER, ComparisonOperator.GREATER_EQUAL };
		for (int i = 0; i < symbols.length; i++)
			if (accept(symbols[i]))
				return ops[i];
		throw expected("a comparison");
	}

	/** A column or a value. */
	private Condition operand() throws EngineException {
		Token t = tokens.get(index);
		if (t.kind == Kind.QUOTED || (t.kind == Kind.WORD && !is("NULL") && !is("TRUE") && !is("FALSE")))
			return column(null);
		return value();
	}

	/** A literal or a parameter: 'text', 12, -1.5, NULL, TRUE, FALSE, ? or @name. */
	private Literal value() throws EngineException {
		boolean minus = accept("-");
		Token t = tokens.get(index);
		if (t.kind == Kind.NUMBER) {
			index++;
			try {
				return new Literal(new SqlValue(SqlType.NUMBER, new BigDecimal(minus ? "-" + t.text : t.text)));
			} catch (NumberFormatException e) {
				throw error("bad number '{0}' at position {1}.", t.text, t.position);
			}
		}
		if (minus)
			throw expected("a number");
		if (t.kind == Kind.STRING || t.kind == Kind.PARAM) {
			index++;
			return t.kind == Kind.STRING ? new Literal(new SqlValue(SqlType.STRING, t.text)) : parameter(t.text);
		}
		if (accept("NULL"))
			return new Literal(SqlValue.nullValue());
		if (is("TRUE") || is("FALSE"))
			return new Literal(new SqlValue(SqlType.BOOLEAN, Boolean.valueOf(tokens.get(index++).text)));
		throw expected("a value");
	}

	private Literal parameter(String text) {
		String key = text.toLowerCase();
		if (!text.equals("?") && named.containsKey(key))
			return named.get(key);
		String name = text.equals("?") ? "@p" + (bound + 1) : text;
		Literal p = parameters != null && bound < parameters.size() ? new Literal(name, SqlValue.of(parameters.get(bound)))
				: new Literal(name);
		bound++;
		if (!text.equals("?"))
			named.put(key, p);
		return p;
	}

	private InsertStatement insert() throws EngineException {
		expect("INTO");
		TableName table = tableName(false);
		ArrayList<String> names = new ArrayList<String>();
		expect("(");
		do {
			names.add(identifier("a column"));
		} while (accept(","));
		expect(")");
		expect("VALUES");
		expect("(");
		ExpressionList<ColumnExpression> columns = new ExpressionList<ColumnExpression>();
		do {
			if (columns.size() == names.size())
				throw expected(") after " + names.size() + " values");
			columns.add(new ColumnReference(names.get(columns.size()), value()));
		} while (accept(","));
		if (columns.size() < names.size())
			throw expected("a value for column " + names.get(columns.size()));
		expect(")");
		return new InsertStatement(table, columns);
	}

	/** EXEC name [Param = value | value] , ... */
	private ProcedureCall exec() throws EngineException {
		TableName name = tableName(false);
		LinkedHashMap<String, Object> inputs = new LinkedHashMap<String, Object>();
		ArrayList<Object> arguments = new ArrayList<Object>();
		if (tokens.get(index).kind != Kind.END && !is(";")) {
			do {
				Token t = tokens.get(index);
				boolean isName = (t.kind == Kind.WORD || t.kind == Kind.QUOTED || t.kind == Kind.PARAM)
						&& tokens.get(index + 1).text.equals("=") && tokens.get(index + 1).kind == Kind.SYMBOL;
				if (isName) {
					index += 2;
					inputs.put(t.text.startsWith("@") ? t.text.substring(1) : t.text, value().getValue());
				} else {
					arguments.add(value().getValue());
				}
			} while (accept(","));
		}
		return new ProcedureCall(name, inputs, arguments);
	}

	/** CALL name [( value, ... )] */
	private ProcedureCall call() throws EngineException {
		TableName name = tableName(false);
		ArrayList<Object> arguments = new ArrayList<Object>();
		if (accept("(") && !accept(")")) {
			do {
				arguments.add(value().getValue());
			} while (accept(","));
			expect(")");
		}
		return new ProcedureCall(name, new LinkedHashMap<String, Object>(), arguments);
	}
}
