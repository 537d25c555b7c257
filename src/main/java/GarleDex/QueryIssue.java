package GarleDex;

/** Why a statement, or part of it, cannot go to the source as written. */
public class QueryIssue {
	private final IssueKind kind;
	private final ClauseType clause;
	private final String message;

	public QueryIssue(IssueKind kind, ClauseType clause) {
		this(kind, clause, "The source cannot take all of the " + clause.name().toUpperCase() + " clause.");
	}

	public QueryIssue(IssueKind kind, ClauseType clause, String message) {
		this.kind = kind;
		this.clause = clause;
		this.message = message;
	}

	public IssueKind getKind() {
		return kind;
	}

	public ClauseType getClause() {
		return clause;
	}

	public String getMessage() {
		return message;
	}
}
