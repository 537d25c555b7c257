package GarleDex;

/**
 * A script of its own that one tag keeps: the info tag keeps itself as a script that describes
 * the table or procedure.
 */
public class ScriptCommand {
	private final String name;
	private final int line;
	private String script;

	public ScriptCommand(String name, int line) {
		this.name = name;
		this.line = line;
	}

	/** The script is the parts joined; a null part is left out. */
	public void setScript(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null) {
				sb.append(part);
			}
		}
		script = sb.toString();
	}

	public String getScript() {
		return script;
	}

	public String getName() {
		return name;
	}

	/** The line of the tag in the script it came from. */
	public int getLine() {
		return line;
	}
}
