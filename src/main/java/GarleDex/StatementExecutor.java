package GarleDex;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Runs one SQL statement of a connection: parses it, runs the script of its table or procedure,
 * and gives the pushed rows as the columns the script and the statement name.
 */
final class StatementExecutor {
	private final ConnectionConfig connection;
	private int updateCount = -1;

	StatementExecutor(ConnectionConfig connection) {
		this.connection = connection;
	}

	/** The number of rows the last INSERT or DELETE changed; -1 after a query. */
	int getUpdateCount() {
		return updateCount;
	}

	/** Rows of a query or procedure; null for an INSERT or DELETE (see getUpdateCount). */
	ResultRows execute(String sql, List<Object> parameters) throws Exception {
		SqlStatement statement = SqlParser.parse(sql, parameters);
		TableName target = statement.getTableSource();
		if (statement.getType() == StatementType.SELECT && "sys_data".equalsIgnoreCase(target.getTable())) {
			// sys_data gives the data of the table its Table input names: the same SELECT on that table
			RequestParams table = new RequestParams();
			addEqualities(statement.getCriteria(), table);
			SelectStatement select = (SelectStatement) statement.getTarget();
			target = new TableName(null, null, CommonUtils.defaultIfNull(table.get("Table"), ""));
			statement = new SqlStatement(sql, new SelectStatement(target, select.getColumns(), select.getJoins(),
					(Expression) withoutColumn(select.getWhere(), "Table"), select.getOrderBy(), select.getLimit()), StatementType.SELECT);
		}
		boolean procedure = statement.getType() == StatementType.EXEC || statement.getType() == StatementType.CALL
				|| statement.getType() == StatementType.SP;
		TagNode script = ClientFactory.getScript(connection, target.getTable(), procedure);
		if (script == null) {
			throw ErrorFactory.create(procedure ? "Procedure '{0}' not found." : "Table '{0}' not found.", target.getTable());
		}
		TableSettings info = new TableSettings(ScriptEngine.find(script, "info"));

		RequestParams input = new RequestParams();
		Hashtable<String, Object> streams = new Hashtable<String, Object>();
		if (procedure) {
			bindInputs(statement, info, input);
			bindStreams(statement, info.getInputs(), streams);
		} else if (statement.getType() == StatementType.INSERT) {
			setAll(statement.getInputs(), input);
		} else if (statement.getType() == StatementType.DELETE || info.getInputs().length > 0) {
			// a table script that declares inputs takes them from the WHERE, as DELETE does
			addEqualities(statement.getCriteria(), input);
		}

		String method = statement.getType() == StatementType.INSERT ? "POST"
				: statement.getType() == StatementType.DELETE ? "DELETE" : "GET";
		if (CommonUtils.toBoolean(info.getProperty("IsStandardTable"), false) && !hasPart(script, method)) {
			// a standard table's one script part serves every statement; the resolver picks by its type
			method = "GET";
		}
		List<SqlStatement> parts = Collections.singletonList(statement);
		if (statement.getType() == StatementType.SELECT) {
			// a bucket schema scopes its tables to the bucket; the views need their filters
			new BucketSchemaProvider(this::selectValues, connection::getSetting).executeSelect(new SqlCommand(statement));
			parts = new S3ViewRestrictions().check(new PreparedCommand(statement, connection, new ColumnSet(info.getColumns())))
					.getStatements();
		}
		ArrayList<RequestParams> rows = new ArrayList<RequestParams>();
		for (SqlStatement part : parts) {
			RequestParams partInput = new RequestParams();
			CommonUtils.copyParams(input, partInput, true);
			ScriptContext context = new ScriptContext(connection, part, method, target.getSchema(), info.getName(), partInput);
			context.streams.putAll(streams);
			ScriptEngine.runChildren(script, context);
			for (RequestParams row : context.getRows()) {
				// each part of an IN answers its own filter, which a source that lists everything leaves to the engine
				if (parts.size() == 1 || matches(part.getCriteria(), row, info.getColumns())) {
					rows.add(row);
				}
			}
		}
		if (statement.getType() == StatementType.INSERT || statement.getType() == StatementType.DELETE) {
			updateCount = rows.size();
			return null;
		}
		updateCount = -1;
		ColumnMetadata[] columns = procedure ? info.getOutputs() : info.getColumns();
		if (columns.length == 0 || (columns.length == 1 && "*".equals(columns[0].getName()))) {
			columns = columnsOf(rows);
		}
		return toResult(statement, columns, rows);
	}

	/** Whether a script has a part for this method. */
	private static boolean hasPart(TagNode script, String method) {
		for (TagNode child : script.getChildren()) {
			if (child.getLocalName().equalsIgnoreCase("script") && method.equalsIgnoreCase(child.getAttribute("method"))) {
				return true;
			}
		}
		return false;
	}

	/** The values of one column of a table, read through this connection. */
	private List<Object> selectValues(String table, String column) throws EngineException {
		ArrayList<Object> values = new ArrayList<Object>();
		try {
			ResultRows rows = new StatementExecutor(connection).execute("SELECT [" + column + "] FROM [" + table + "]", null);
			while (rows.next()) {
				values.add(rows.getValue(0));
			}
		} catch (EngineException e) {
			throw e;
		} catch (Exception e) {
			throw ErrorFactory.wrap(e);
		}
		return values;
	}

	/** Named inputs as given; positional ones ({call name(?, ?)}) take the script's inputs in order. */
	private static void bindInputs(SqlStatement statement, TableSettings info, RequestParams input) {
		ColumnMetadata[] inputs = info.getInputs();
		ArrayList<Object> arguments = statement.getArguments();
		for (int i = 0; i < arguments.size() && i < inputs.length; i++) {
			if (arguments.get(i) != null) {
				input.set(inputs[i].getName(), arguments.get(i).toString());
			}
		}
		setAll(statement.getInputs(), input);
	}

	/**
	 * The inputs the script marks streaminput or streamoutput (UploadObject's Content, DownloadObjects'
	 * FileStream) as the objects given, for the operation to read as stream:name; content given as
	 * text, bytes or a Blob is read as a stream.
	 */
	private static void bindStreams(SqlStatement statement, ColumnMetadata[] inputs, Map<String, Object> streams) throws Exception {
		for (int i = 0; i < inputs.length; i++) {
			boolean in = CommonUtils.toBoolean(inputs[i].getProperty("streaminput"), false);
			if (!in && !CommonUtils.toBoolean(inputs[i].getProperty("streamoutput"), false)) {
				continue;
			}
			Object value = i < statement.getArguments().size() ? statement.getArguments().get(i) : null;
			for (Map.Entry<String, Object> e : statement.getInputs().entrySet()) {
				value = e.getKey().equalsIgnoreCase(inputs[i].getName()) ? e.getValue() : value;
			}
			if (in && value instanceof String) {
				value = ((String) value).getBytes(StandardCharsets.UTF_8);
			}
			if (in && value instanceof byte[]) {
				value = new ByteArrayBlob((byte[]) value);
			}
			if (in) {
				value = new BlobStreamConverter().convert(value, null);
			}
			if (value != null) {
				streams.put("stream:" + inputs[i].getName().toLowerCase(), value);
			}
		}
	}

	/** Named values as the input item's text values. */
	private static void setAll(Map<String, Object> values, RequestParams input) {
		for (Map.Entry<String, Object> e : values.entrySet()) {
			input.set(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
		}
	}

	/** A WHERE without the comparisons on a column that it ANDs together; null when none is left. */
	private static Condition withoutColumn(Condition where, String column) {
		if (where instanceof LogicalExpression && ((LogicalExpression) where).getLogicalOperator() == LogicalOperator.And) {
			Condition left = withoutColumn(((LogicalExpression) where).getLeft(), column);
			Condition right = withoutColumn(((LogicalExpression) where).getRight(), column);
			return left == null ? right : right == null ? left : new LogicalExpression(left, LogicalOperator.And, right);
		}
		boolean onColumn = where instanceof ComparisonExpression && ((ComparisonExpression) where).getLeft() instanceof ColumnExpression
				&& ((ColumnExpression) ((ComparisonExpression) where).getLeft()).getName().equalsIgnoreCase(column);
		return onColumn ? null : where;
	}

	/** The column = value comparisons that a WHERE ANDs together. */
	private static void addEqualities(Condition where, RequestParams input) {
		if (where instanceof LogicalExpression && ((LogicalExpression) where).getLogicalOperator() == LogicalOperator.And) {
			addEqualities(((LogicalExpression) where).getLeft(), input);
			addEqualities(((LogicalExpression) where).getRight(), input);
		} else if (where instanceof ComparisonExpression) {
			ComparisonExpression c = (ComparisonExpression) where;
			if (c.getComparisonOperator() == ComparisonOperator.EQUAL && c.getLeft() instanceof ColumnExpression
					&& c.getRight() != null && c.getRight().hasSqlValue()) {
				input.set(((ColumnExpression) c.getLeft()).getName(), c.getRight().getSqlValue().asString(null));
			}
		}
	}

	/** One text column for each name the rows use, in the order first seen. */
	private static ColumnMetadata[] columnsOf(ArrayList<RequestParams> rows) {
		ArrayList<String> names = new ArrayList<String>();
		for (RequestParams row : rows) {
			for (String name : row.keySet()) {
				boolean seen = false;
				for (String n : names) {
					seen |= n.equalsIgnoreCase(name);
				}
				if (!seen) {
					names.add(name);
				}
			}
		}
		ColumnMetadata[] columns = new ColumnMetadata[names.size()];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new ColumnMetadata(names.get(i), java.sql.Types.VARCHAR);
		}
		return columns;
	}

	/** The rows that pass the WHERE, with the selected columns, up to the LIMIT. */
	private static ScrollableResult toResult(SqlStatement statement, ColumnMetadata[] columns, ArrayList<RequestParams> rows)
			throws Exception {
		ColumnMetadata[] selected = columns;
		long limit = Long.MAX_VALUE;
		ArrayList<RequestParams> passed = new ArrayList<RequestParams>();
		for (RequestParams row : rows) {
			if (matches(statement.getCriteria(), row, columns)) {
				passed.add(row);
			}
		}
		if (statement.getTarget() instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) statement.getTarget();
			selected = select(select, columns);
			if (select.getLimit() != null && select.getLimit().hasSqlValue()) {
				limit = (long) select.getLimit().getSqlValue().toDouble(Long.MAX_VALUE);
			}
			sort(passed, select.getOrderBy(), columns);
		}
		ScrollableResult result = new ScrollableResult(selected, ValueConverter.DEFAULT);
		for (RequestParams row : passed) {
			if (limit <= 0) {
				break;
			}
			Object[] values = new Object[selected.length];
			for (int i = 0; i < selected.length; i++) {
				String text = row.get(selected[i].getName());
				values[i] = text == null ? null : ValueConverter.DEFAULT.convert(text, selected[i].getSqlType(), selected[i].getScale());
			}
			result.addRow(values);
			limit--;
		}
		return result;
	}

	/** Sorts rows by the ORDER BY items, nulls first, each ascending or descending. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void sort(ArrayList<RequestParams> rows, ArrayList<SelectStatement.OrderItem> orderBy, ColumnMetadata[] columns)
			throws Exception {
		if (orderBy == null || orderBy.isEmpty()) {
			return;
		}
		ArrayList<Object[]> keys = new ArrayList<Object[]>();
		for (RequestParams row : rows) {
			Object[] key = new Object[orderBy.size() + 1];
			for (int i = 0; i < orderBy.size(); i++) {
				ColumnMetadata column = find(columns, orderBy.get(i).column.getName());
				String text = row.get(column.getName());
				key[i] = text == null ? null : ValueConverter.DEFAULT.convert(text, column.getSqlType(), column.getScale());
			}
			key[orderBy.size()] = row;
			keys.add(key);
		}
		keys.sort((a, b) -> {
			for (int i = 0; i < orderBy.size(); i++) {
				int order = a[i] == null ? (b[i] == null ? 0 : -1) : b[i] == null ? 1
						: a[i] instanceof String ? ((String) a[i]).compareToIgnoreCase((String) b[i]) : ((Comparable) a[i]).compareTo(b[i]);
				if (order != 0) {
					return orderBy.get(i).descending ? -order : order;
				}
			}
			return 0;
		});
		rows.clear();
		for (Object[] key : keys) {
			rows.add((RequestParams) key[orderBy.size()]);
		}
	}

	private static ColumnMetadata[] select(SelectStatement select, ColumnMetadata[] columns) throws EngineException {
		ArrayList<ColumnMetadata> selected = new ArrayList<ColumnMetadata>();
		for (ColumnExpression expression : select.getColumns()) {
			if (expression instanceof AllColumns) {
				for (ColumnMetadata c : columns) {
					selected.add(c);
				}
				continue;
			}
			selected.add(find(columns, expression.getName()));
		}
		return selected.toArray(new ColumnMetadata[0]);
	}

	private static ColumnMetadata find(ColumnMetadata[] columns, String name) throws EngineException {
		for (ColumnMetadata c : columns) {
			if (c.getName().equalsIgnoreCase(name)) {
				return c;
			}
		}
		throw ErrorFactory.create(ErrorCategory.SQL, "The column '{0}' was not found.", new Object[] { name });
	}

	/** Whether a row passes a WHERE, with SQL's comparisons on the columns' values. */
	private static boolean matches(Condition where, RequestParams row, ColumnMetadata[] columns) throws Exception {
		if (where == null) {
			return true;
		}
		if (where instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) where;
			boolean left = matches(l.getLeft(), row, columns);
			return l.getLogicalOperator() == LogicalOperator.And ? left && matches(l.getRight(), row, columns)
					: left || matches(l.getRight(), row, columns);
		}
		if (where instanceof NotExpression) {
			return !matches(((NotExpression) where).getOperand(), row, columns);
		}
		if (!(where instanceof ComparisonExpression)) {
			return true;
		}
		ComparisonExpression c = (ComparisonExpression) where;
		if (c.getComparisonOperator() == ComparisonOperator.FALSE) {
			return false;
		}
		if (!(c.getLeft() instanceof ColumnExpression)) {
			return true;
		}
		ColumnMetadata column = null;
		for (ColumnMetadata m : columns) {
			column = m.getName().equalsIgnoreCase(((ColumnExpression) c.getLeft()).getName()) ? m : column;
		}
		if (column == null) {
			// a filter on a column the rows do not carry, such as a bucket schema's Bucket, went to the source
			return true;
		}
		String text = row.get(column.getName());
		Object value = text == null ? null : ValueConverter.DEFAULT.convert(text, column.getSqlType(), column.getScale());
		switch (c.getComparisonOperator()) {
		case IS:
			return value == null;
		case IS_NOT:
			return value != null;
		case IN:
			for (Condition item : ((ValueList) c.getRight()).getValues()) {
				if (value != null && item.hasValue() && compare(value, item, column) == 0) {
					return true;
				}
			}
			return false;
		case LIKE:
			return text != null && like(text, c.getRight().getSqlValue().asString(""));
		default:
			if (value == null || c.getRight() == null || !c.getRight().hasSqlValue() || c.getRight().getSqlValue().isNull()) {
				return false;
			}
			int order = compare(value, c.getRight(), column);
			switch (c.getComparisonOperator()) {
			case EQUAL:
				return order == 0;
			case NOT_EQUAL:
				return order != 0;
			case LESS:
				return order < 0;
			case LESS_EQUAL:
				return order <= 0;
			case GREATER:
				return order > 0;
			default:
				return order >= 0;
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compare(Object value, Condition literal, ColumnMetadata column) throws Exception {
		Object other = ValueConverter.DEFAULT.convert(literal.getSqlValue().asString(null), column.getSqlType(), column.getScale());
		if (value instanceof String) {
			// SQL's padded comparison: 'abc ' = 'abc'
			Comparison.Result result = new TrailingSpaceComparator().compareValues(new StringDatum((String) value), new StringDatum((String) other), 0);
			return result == Comparison.Result.EQUAL ? 0 : result == Comparison.Result.LESS ? -1 : 1;
		}
		return ((Comparable) value).compareTo(other);
	}

	/** SQL LIKE: % any run of characters, _ one character, case-insensitive. */
	static boolean like(String text, String pattern) {
		StringBuilder regex = new StringBuilder();
		for (char ch : pattern.toCharArray()) {
			regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
	}
}
