/*
 * Returns the string "true" only when both the invoked name and the first argument parse as true;
 * anything else, including a parse exception, gives "false".
 */
package GarleDex;

public class BooleanTestFunction extends BasicFunction implements
		StringFunction {
	@Override
	public String evaluate(String name, String[] args)
			throws EngineException {
		// At least one argument is required, and only the first one is tested.
		if (args.length < 1)
			throw new EngineException(CommonUtils
					.nameOf(this),
					"You must provide one parameter.");
		try {
			if (!CommonUtils.parseBoolean(name, false))
				return "false";
		} catch (Exception ex) {
			return "false";
		}

		try {
			return CommonUtils.parseBoolean(args[0], false) ? "true" : "false";
		} catch (Exception ex) {
			return "false";
		}
	}
}
