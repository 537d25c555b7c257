package GarleDex;

public enum IssueKind {
	/** The source cannot take the clause (or part of it). */
	UNSUPPORTED,
	/** The clause lacks a filter the table cannot be read without. */
	REQUIRED
}
