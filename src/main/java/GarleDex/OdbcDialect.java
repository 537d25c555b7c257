/*
 * SQL dialect for the JDBC-ODBC bridge driver. It brackets identifiers, reports no schema or
 * transaction support, and renders statements through DriverBase. Timestamps dated before the year
 * 1753 become null in lenient mode and raise an error otherwise.
 */
package GarleDex;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

class OdbcDialect extends SqlDialect {
	public String getDriverClassName() {
		return "sun.jdbc.odbc.JdbcOdbcDriver";
	}

	public String getFormat() {
		// Identifiers are wrapped in square brackets.
		return "[%s]";
	}

	public SqlDialect copy() {
		return new OdbcDialect();
	}

	public Object convertValue(Object value, int type) throws SQLException {
		if ((value instanceof Timestamp)) {
			// The calendar is cleared and then set from the timestamp's milliseconds, so only its
			// year is checked.
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar
					.setTimeInMillis(((Timestamp) value).getTime());

			// Calendar field 1 is YEAR, so a timestamp in 1752 or earlier fails; every other value
			// passes through unchanged.
			if (calendar.get(1) < 1753) {
				if (isLenient()) {
					return null;
				}
				throw new DriverSqlException(Messages.format(
						"Value [{0}] does not fall within the expected range,",
						value.toString()));
			}
		}

		return value;
	}

	public boolean supportsSchemas() {
		return false;
	}

	public boolean quotesIdentifiers() {
		return true;
	}

	public boolean supportsTransactions() {
		return false;
	}

	public String renderStatement(SqlStatement statement) throws Exception {
		return DriverBase.render(statement, getSettings(), getFlags());
	}
}
