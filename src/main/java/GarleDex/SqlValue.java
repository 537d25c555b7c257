package GarleDex;

import java.math.BigDecimal;

/** A typed value of a literal or bound parameter. */
public final class SqlValue {
	private static final SqlValue EMPTY = new SqlValue(SqlType.EMPTY, null);
	private static final SqlValue NULL = new SqlValue(SqlType.NULL, null);
	private static final SqlValue DEFAULT = new SqlValue(SqlType.DEFAULT, null);

	private final SqlType type;
	private final Object value;

	public SqlValue(SqlType type, Object value) {
		this.type = type;
		this.value = value;
	}

	/** The value of a bound parameter, typed by its Java class. */
	public static SqlValue of(Object value) {
		if (value == null)
			return NULL;
		if (value instanceof Number)
			return new SqlValue(SqlType.NUMBER, value);
		if (value instanceof Boolean)
			return new SqlValue(SqlType.BOOLEAN, value);
		return new SqlValue(value instanceof String ? SqlType.STRING : SqlType.OBJECT, value);
	}

	public static SqlValue empty() {
		return EMPTY;
	}

	public static SqlValue nullValue() {
		return NULL;
	}

	public static SqlValue defaultValue() {
		return DEFAULT;
	}

	public static SqlValue trueValue() {
		return new SqlValue(SqlType.BOOLEAN, Boolean.TRUE);
	}

	public SqlType getType() {
		return type;
	}

	public boolean isNull() {
		return value == null;
	}

	public Object getObject() {
		return value;
	}

	public String asString(String defaultValue) {
		if (value == null)
			return defaultValue;
		return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : String.valueOf(value);
	}

	/** The length of the value's text; -1 for NULL. */
	public int getLength() {
		return value == null ? -1 : asString(null).length();
	}

	/** The value as an int; defaultValue when it is NULL or no whole number. */
	public int toInt(int defaultValue) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		try {
			return Integer.parseInt(asString("").trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/** The same as getObject. */
	public Object getValue() {
		return value;
	}

	public double toDouble(double defaultValue) {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		try {
			return Double.parseDouble(asString(""));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	@Override
	public Object clone() {
		return new SqlValue(type, value);
	}
}
