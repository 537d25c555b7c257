package GarleDex;

// WIP: being written (issue 5/6)
public class TablesLister extends OperationBase {
	public TablesLister() {
	}

	@Override
	public void execute(ConfigSource connection, SqlStatement query, OperationContext operation) throws EngineException {
		throw ErrorFactory.create("TablesLister is not written yet.");
	}
}
