package GarleDex;

import java.sql.SQLException;

final class SqlErrors {
	private SqlErrors() {
	}

	public static SQLException create(String message) {
		return new SQLException(message);
	}
}
