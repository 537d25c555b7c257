package GarleDex;

/** What a value is converted to: a java.sql.Types type and, for decimals, the scale. */
public class ConversionContext {
	public final int sqlType;
	public final int scale;

	public ConversionContext(int sqlType, int scale) {
		this.sqlType = sqlType;
		this.scale = scale;
	}
}
