package GarleDex;

import java.util.List;

/** What a planned statement runs as: the statements to send to the source, one request each. */
public class ExecutionPlan {
	private final PlanStatus status;
	private final List<SqlStatement> statements;

	public ExecutionPlan(PlanStatus status, List<SqlStatement> statements) {
		this.status = status;
		this.statements = statements;
	}

	public PlanStatus getStatus() {
		return status;
	}

	public List<SqlStatement> getStatements() {
		return statements;
	}
}
