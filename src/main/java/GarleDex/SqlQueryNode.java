package GarleDex;

/** A whole statement the SqlWriter can write: SELECT, INSERT, DELETE or a procedure call. */
public interface SqlQueryNode {
	/** The table or procedure the statement names. */
	TableName getTableName();
}
