package GarleDex;

import java.util.ArrayList;
import java.util.List;

/** A request to the source that a statement's select list and WHERE are pushed into. */
public abstract class QueryBase {
	protected final SqlNode statement;
	protected final ArrayList<QueryIssue> issues = new ArrayList<QueryIssue>();

	protected QueryBase(SqlNode statement) {
		this.statement = statement;
	}

	/**
	 * Takes the WHERE and checks the select list. True when the source applies the whole WHERE;
	 * otherwise the rows must be filtered again, and getIssues tells why.
	 */
	public abstract boolean prepare() throws EngineException;

	public List<QueryIssue> getIssues() {
		return issues;
	}
}
