package GarleDex;

/** How SQL text is written back: the form of a parameter marker ({0} is its name). */
public class SqlFormatContext {
	public static final SqlFormatContext DEFAULT = new SqlFormatContext(null);

	private final String parameterFormat;

	public SqlFormatContext(String parameterFormat) {
		this.parameterFormat = parameterFormat;
	}

	public String getParameterFormat() {
		return parameterFormat;
	}

	public SqlFormatContext copy() {
		return new SqlFormatContext(parameterFormat);
	}
}
