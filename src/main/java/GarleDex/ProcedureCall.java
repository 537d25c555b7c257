package GarleDex;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * EXEC name Param='v', ... or CALL name(v, ...): the procedure's name is the node's table name.
 * Values are given by input name, by position, or both.
 */
public class ProcedureCall extends SqlNode implements SqlQueryNode {
	private final LinkedHashMap<String, Object> inputs;
	private final ArrayList<Object> arguments;

	public ProcedureCall(TableName name, LinkedHashMap<String, Object> inputs, ArrayList<Object> arguments) {
		super(name);
		this.inputs = inputs;
		this.arguments = arguments;
	}

	/** Values given as Name=value, by name as written (without a leading @). */
	public LinkedHashMap<String, Object> getInputs() {
		return inputs;
	}

	/** Values given without a name, in order; the engine maps them to the procedure's inputs. */
	public ArrayList<Object> getArguments() {
		return arguments;
	}
}
