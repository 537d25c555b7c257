package GarleDex;

/** What a parsed statement does. */
public enum StatementType {
	SELECT, INSERT, DELETE,
	/** EXEC or EXECUTE name Param='v', ... */
	EXEC,
	/** CALL name(...) or {call name(...)} */
	CALL,
	/** A stored procedure run by other means than EXEC or CALL. */
	SP,
	/** Text that was not parsed. */
	UNKNOWN
}
