/*
 * Exception built by copying the source, message and full message of another EngineException.
 */
package GarleDex;

class CopiedSqlException extends EngineException {
	public CopiedSqlException(EngineException base) {
		super(base.getSource(), base.getMessage(), base.getFullMessage());
	}
}
