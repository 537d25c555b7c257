package GarleDex;

import java.sql.SQLException;

/**
 * The result of a command on a connection: the rows given as a result set, or, when there are
 * none, no result set and an update count, as DriverConnection.execute gives them.
 */
class ResultBuilder {
	private final DriverConnection session;
	private final ResultRows rows;
	private int updateCount = -1;

	ResultBuilder(DriverConnection session, ResultRows rows) {
		this.session = session;
		this.rows = rows;
	}

	ResultBuilder setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
		return this;
	}

	ResultSetBase build() throws SQLException {
		if (rows != null)
			return new ResultSetBase(rows);
		session.setUpdateCount(updateCount);
		return null;
	}
}
