package GarleDex;

// WIP: being written (issue 5/6)
public class TableColumnsLister extends OperationBase {
	public TableColumnsLister() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		throw ErrorFactory.create("TableColumnsLister is not written yet.");
	}
}
