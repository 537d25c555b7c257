package GarleDex;

/** A statement handed to a provider or planner. */
public class SqlCommand {
	private final SqlStatement statement;

	public SqlCommand(SqlStatement statement) {
		this.statement = statement;
	}

	public SqlStatement getStatement() {
		return statement;
	}
}
