package GarleDex;

/**
 * A formatter function that takes the formatted value apart from its arguments, or all of them as
 * one list (the value first); it implements one of the two forms, and the other calls it.
 */
public interface StringFunction extends ScriptFunction {
	default String evaluate(String value, String[] args) throws EngineException {
		String[] all = new String[args.length + 1];
		all[0] = value;
		System.arraycopy(args, 0, all, 1, args.length);
		return evaluate(all);
	}

	@Override
	default String evaluate(String[] args) throws EngineException {
		return args.length == 0 ? evaluate((String) null, args)
				: evaluate(args[0], java.util.Arrays.copyOfRange(args, 1, args.length));
	}
}
