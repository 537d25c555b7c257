/*
 * Runs a setm element, under any of four tag-name prefixes, whose text holds name = value lines.
 * The constructor accepts only the item and ns attributes and keeps the text. execute records the
 * element's position, enters the context, parses the text and runs each line as a SetStatement in
 * order, reports any failure to the context, and exits in a finally block. Parsing trims both
 * sides of the first '=', and strips ''' or double-quote delimiters from the value.
 */
package GarleDex;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Parses the "name = value" lines of a setm element and runs them as set
 * statements.
 */
public class SetCommand implements Executable {
	static final TagNames NAMES = new TagNames("setm", "rsb:setm", "api:setm",
			"arc:setm");

	private String name = null;
	private String item;
	private String namespace;
	private String code;
	private TagNode element;

	public SetCommand(TagNode setElement) throws EngineException {
		this.element = setElement;
		this.name = NAMES.resolve(setElement);
		String item = null;
		String ns = null;
		String code = this.element.getText();

		int count = 0;
		Enumeration attrs = this.element.attributes.elements();
		while (attrs.hasMoreElements()) {
			TagAttribute ha = (TagAttribute) attrs.nextElement();

			String aName = ha.getName();
			String aValue = ha.getValue();

			if (aName.equals("item")) {
				item = aValue;
			} else if (aName.equals("ns")) {
				ns = aValue;
			} else {
				// Any attribute other than item and ns makes construction fail.
				throw new EngineException(getName(), "Unknown attribute \"" + 
						aName + "\".", this.element);
			}

			count++;
		}

		init(item, code, ns);
	}
	
	private void init(String item, String code, String ns) throws EngineException {
		this.item = item;
		this.code = code;
		this.namespace = ns;
	}

	/**
	 * Runs the set statements within the given context.
	 */
	public void execute(ScriptContext executionContext) throws EngineException {
		executionContext.setPosition(this.element.position);
		executionContext.enter(this);
		try {
			runSetStatements(this, executionContext);
		} catch (EngineException ex) {
			// The context is told of the failure before the exception is rethrown; exit still runs
			// afterwards.
			executionContext.onError(this, ex);
			throw ex;
		} finally {
			executionContext.exit(this);
		}
	}

	public static void runSetStatements(SetCommand setCommand,
			ScriptContext executionContext) throws EngineException {
		Vector statements = parseSetCode(setCommand);
		try {
			for (int i = 0; i < statements.size(); i++) {
				SetStatement statement = (SetStatement) statements.get(i);
				SetStatement.run(statement, executionContext); // evaluate the Set-Statement
			}
		} catch (EngineException exc) {
			// Any statement failure is rethrown with the whole set code in the message; the
			// statements before it have already taken effect.
			throw new EngineException(
					setCommand.getName(),
					"Failed to execute set code: \"" + setCommand.code
							+ "\". Error: " + CommonUtils.getMessage(exc),
					setCommand.element);
		}
	}

	private static Vector parseSetCode(SetCommand setCommand)
			throws EngineException {
		Vector statements = new Vector();
		String lineSep = "\n";
		String[] lines = StringUtil.split(setCommand.code, lineSep);
		if (lines != null) {
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i];
				if (!StringUtil.isNullOrEmpty(line)) {
					int equals = line.indexOf('=');
					// Rejects lines with no '=' and lines that start with '='; "=x" fails, while
					// "a=" gives an empty value.
					if (equals <= 0) {
						throw new EngineException(setCommand.getName(), 
								"Invalid set code: \"" + line + "\".",
								setCommand.element);
					}
					// The split is at the first '=', so "a = b=c" gives name "a" and value "b=c".
					String name = line.substring(0, equals).trim();
					String val = line.substring(equals + 1).trim();
					// a value in ''' may span several lines
					if (val.startsWith("'''")) {
						val = val.substring(3);
						// Following lines are appended untrimmed and skipped by the outer loop
						// because i advances. The lines "x = '''one" and "two'''" give the value
						// "one\ntwo"; without a closing ''' the value runs to the last line.
						while ((!val.endsWith("'''") && (i < lines.length - 1))) {
							val += lineSep;
							val += lines[++i];
						}
						if (val.endsWith("'''")) {
							val = val.substring(0, val.length() - 3);
						}
					} else if (val.startsWith("\"")) {
						// The leading quote is always removed, but the trailing one only if
						// present: "abc gives abc, and a lone " gives an empty value.
						val = val.substring(1);
						if (val.endsWith("\"")) {
							val = val.substring(0, val.length() - 1);
						}
					}

					SetStatement statement = new SetStatement(setCommand.getName(),
							setCommand.item, name, val, setCommand.namespace,
							null);
					statements.add(statement);
				}
			}
		}

		return statements;
	}

	/**
	 * Returns the element name.
	 * 
	 * @return element name
	 */
	public String getName() {
		return this.name;
	}
	
}
