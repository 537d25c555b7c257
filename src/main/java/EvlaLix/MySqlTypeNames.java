package EvlaLix;

import java.sql.Types;

/**
 * MySQL's names of the column types, as SHOW COLUMNS prints them.
 */
final class MySqlTypeNames {
	private MySqlTypeNames() {
	}

	/** The MySQL type of a java.sql.Types type; withSize adds a known length, or precision and scale, e.g. "varchar(63)", "decimal(10,2)". */
	static String format(int sqlType, int size, int precision, int scale, Boolean withSize) {
		boolean sized = Boolean.TRUE.equals(withSize);
		switch (sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
			return "tinyint(1)";
		case Types.INTEGER:
			return "int";
		case Types.BIGINT:
			return "bigint";
		case Types.DOUBLE:
		case Types.FLOAT:
			return "double";
		case Types.DECIMAL:
		case Types.NUMERIC:
			return sized && precision > 0 ? "decimal(" + precision + "," + scale + ")" : "decimal";
		case Types.DATE:
			return "date";
		case Types.TIME:
			return "time";
		case Types.TIMESTAMP:
			return "datetime";
		default:
			return sized && size > 0 ? "varchar(" + size + ")" : "varchar";
		}
	}
}
