package GarleDex;

import java.util.ArrayList;

/**
 * Maps a query on [catalog.]schema.table to the conditions that scope it (see buildQueries),
 * and adds them to the statement's WHERE before it runs.
 */
public abstract class TableQueryProvider {
	protected final DataSource dataSource;
	protected final ProviderOptions config;
	/** Whether the source may give more rows than asked, so the engine filters them again. */
	protected boolean localFiltering;

	protected TableQueryProvider(DataSource dataSource, ProviderOptions options) {
		this.dataSource = dataSource;
		this.config = options;
	}

	public abstract ArrayList<QueryPart> buildQueries(String catalog, String schema, String table, String condition) throws EngineException;

	/** ANDs the parts buildQueries gives for the statement's table into its WHERE. */
	public void executeSelect(SqlCommand command) throws EngineException {
		SqlStatement statement = command.getStatement();
		TableName table = statement.getTableSource();
		for (QueryPart part : buildQueries(table.getCatalog(), table.getSchema(), table.getTable(), null)) {
			Expression filter = part.condition != null ? SqlParser.parseCondition(part.condition) : part.filter;
			if (part.sourceTable != null) {
				ArrayList<Condition> values = new ArrayList<Condition>();
				for (Object value : dataSource.selectValues(part.sourceTable, part.sourceColumn))
					values.add(new Literal(SqlValue.of(value)));
				filter = new ComparisonExpression(new ColumnReference(part.column), ComparisonOperator.IN, new ValueList(values.toArray(new Condition[0])));
			}
			if (filter != null)
				statement.addCriteria(filter);
		}
	}
}
