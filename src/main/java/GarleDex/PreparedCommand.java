package GarleDex;

/** A statement to plan, with its connection and the columns of its table. */
public class PreparedCommand extends SqlCommand {
	private final ConfigSource connection;
	private final ColumnSet columns;

	public PreparedCommand(SqlStatement statement, ConfigSource connection, ColumnSet columns) {
		super(statement);
		this.connection = connection;
		this.columns = columns;
	}

	public ConfigSource getConnection() {
		return connection;
	}

	public ColumnSet getColumns() {
		return columns;
	}
}
