package GarleDex;

class CopiedSqlException extends ServiceException {
	public CopiedSqlException(ServiceException base) {
		super(base.getSource(), base.getMessage(), base.getFullMessage());
	}
}
