package GarleDex;

/** Turns a parsed statement back into SQL text, and says how identifiers are written. */
public abstract class SqlFormatter {
	private static final String KEYWORDS = ",SELECT,FROM,WHERE,AND,OR,NOT,IN,LIKE,IS,NULL,TRUE,FALSE,ORDER,BY,ASC,DESC,LIMIT,"
			+ "JOIN,INNER,LEFT,RIGHT,FULL,CROSS,OUTER,ON,AS,INSERT,INTO,VALUES,DELETE,EXEC,EXECUTE,CALL,";

	public abstract String format(SqlNode node) throws Exception;

	/** The name as is when the parser reads it back as a plain word, else in [brackets]. */
	public String quoteIdentifier(String name) {
		boolean plain = name.length() > 0 && (Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')
				&& !KEYWORDS.contains("," + name.toUpperCase() + ",");
		for (int i = 1; plain && i < name.length(); i++) {
			char c = name.charAt(i);
			plain = Character.isLetterOrDigit(c) || c == '_' || c == '$';
		}
		if (plain)
			return name;
		return name.indexOf(']') < 0 ? "[" + name + "]" : "\"" + name + "\"";
	}
}
