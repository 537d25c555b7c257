package GarleDex;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;

/**
 * A statement of a DriverConnection: one result (rows or an update count) at a time.
 */
public class DriverStatement implements Statement {
	protected final DriverConnection connection;
	private ResultSetBase resultSet;
	private int updateCount = -1;
	private int maxRows;
	private int fetchSize;
	private int queryTimeout;
	private boolean closeOnCompletion;
	private boolean closed;

	public DriverStatement(DriverConnection connection) {
		this.connection = connection;
	}

	/** Runs sql through the connection; true when it gave rows. */
	protected boolean run(String sql, List<Object> parameters, boolean callable) throws SQLException {
		checkOpen();
		closeResult();
		ResultRows rows;
		synchronized (connection.getLock()) {
			rows = connection.execute(sql, parameters, callable);
			updateCount = rows == null ? connection.getUpdateCount() : -1;
		}
		if (rows != null) resultSet = new ResultSetBase(this, rows, maxRows);
		return rows != null;
	}

	protected ResultSet query(String sql, List<Object> parameters, boolean callable) throws SQLException {
		if (!run(sql, parameters, callable)) throw new SQLException("The statement gave no result set: " + sql);
		return resultSet;
	}

	protected int update(String sql, List<Object> parameters, boolean callable) throws SQLException {
		if (run(sql, parameters, callable)) throw new SQLException("The statement gave a result set: " + sql);
		return Math.max(updateCount, 0);
	}

	void checkOpen() throws SQLException {
		if (closed) throw new SQLException("The statement is closed.");
		connection.checkOpen();
	}

	private void closeResult() throws SQLException {
		ResultSetBase rs = resultSet;
		resultSet = null;
		updateCount = -1;
		if (rs != null) rs.close();
	}

	/** Called by the result set when it closes. */
	void resultClosed(ResultSetBase rs) throws SQLException {
		if (rs != resultSet) return;
		resultSet = null;
		if (closeOnCompletion) close();
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		return run(sql, Collections.emptyList(), false);
	}

	@Override
	public ResultSet executeQuery(String sql) throws SQLException {
		return query(sql, Collections.emptyList(), false);
	}

	@Override
	public int executeUpdate(String sql) throws SQLException {
		return update(sql, Collections.emptyList(), false);
	}

	@Override
	public int executeUpdate(String sql, int keys) throws SQLException {
		if (keys != NO_GENERATED_KEYS) throw DriverConnection.unsupported("Generated keys");
		return executeUpdate(sql);
	}

	@Override
	public boolean execute(String sql, int keys) throws SQLException {
		if (keys != NO_GENERATED_KEYS) throw DriverConnection.unsupported("Generated keys");
		return execute(sql);
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		checkOpen();
		return resultSet;
	}

	@Override
	public int getUpdateCount() throws SQLException {
		checkOpen();
		return updateCount;
	}

	@Override
	public boolean getMoreResults() throws SQLException {
		checkOpen();
		closeResult();
		return false;
	}

	@Override
	public boolean getMoreResults(int current) throws SQLException {
		return getMoreResults();
	}

	@Override
	public void close() throws SQLException {
		if (closed) return;
		closed = true;
		closeResult();
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public Connection getConnection() throws SQLException {
		checkOpen();
		return connection;
	}

	@Override
	public int getMaxRows() throws SQLException {
		checkOpen();
		return maxRows;
	}

	@Override
	public void setMaxRows(int max) throws SQLException {
		checkOpen();
		if (max < 0) throw new SQLException("maxRows is negative.");
		maxRows = max;
	}

	@Override
	public long getLargeMaxRows() throws SQLException {
		return getMaxRows();
	}

	@Override
	public void setLargeMaxRows(long max) throws SQLException {
		setMaxRows((int) Math.min(max, Integer.MAX_VALUE));
	}

	@Override
	public long getLargeUpdateCount() throws SQLException {
		return getUpdateCount();
	}

	@Override
	public long executeLargeUpdate(String sql) throws SQLException {
		return executeUpdate(sql);
	}

	@Override
	public int getFetchSize() throws SQLException {
		checkOpen();
		return fetchSize;
	}

	@Override
	public void setFetchSize(int rows) throws SQLException {
		checkOpen();
		if (rows < 0) throw new SQLException("The fetch size is negative.");
		fetchSize = rows;
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		checkOpen();
		if (direction != ResultSet.FETCH_FORWARD) throw DriverConnection.unsupported("A fetch direction other than forward");
	}

	@Override
	public int getFetchDirection() throws SQLException {
		checkOpen();
		return ResultSet.FETCH_FORWARD;
	}

	@Override
	public int getQueryTimeout() throws SQLException {
		checkOpen();
		return queryTimeout;
	}

	@Override
	public void setQueryTimeout(int seconds) throws SQLException {
		checkOpen();
		if (seconds < 0) throw new SQLException("The query timeout is negative.");
		queryTimeout = seconds;
	}

	@Override
	public int getMaxFieldSize() throws SQLException {
		checkOpen();
		return 0;
	}

	@Override
	public void setMaxFieldSize(int max) throws SQLException {
		checkOpen();
	}

	@Override
	public void setEscapeProcessing(boolean enable) throws SQLException {
		checkOpen();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		checkOpen();
		return null;
	}

	@Override
	public void clearWarnings() throws SQLException {
		checkOpen();
	}

	@Override
	public int getResultSetConcurrency() {
		return ResultSet.CONCUR_READ_ONLY;
	}

	@Override
	public int getResultSetType() {
		return ResultSet.TYPE_FORWARD_ONLY;
	}

	@Override
	public int getResultSetHoldability() {
		return ResultSet.HOLD_CURSORS_OVER_COMMIT;
	}

	@Override
	public void setPoolable(boolean poolable) throws SQLException {
		checkOpen();
	}

	@Override
	public boolean isPoolable() {
		return false;
	}

	@Override
	public void closeOnCompletion() throws SQLException {
		checkOpen();
		closeOnCompletion = true;
	}

	@Override
	public boolean isCloseOnCompletion() {
		return closeOnCompletion;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLException("Not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}

	@Override public void cancel() throws SQLException { throw DriverConnection.unsupported("cancel"); }
	@Override public void setCursorName(String name) throws SQLException { throw DriverConnection.unsupported("Cursor names"); }
	@Override public void addBatch(String sql) throws SQLException { throw DriverConnection.unsupported("Batches"); }
	@Override public void clearBatch() throws SQLException { throw DriverConnection.unsupported("Batches"); }
	@Override public int[] executeBatch() throws SQLException { throw DriverConnection.unsupported("Batches"); }
	@Override public ResultSet getGeneratedKeys() throws SQLException { throw DriverConnection.unsupported("Generated keys"); }
	@Override public int executeUpdate(String sql, int[] columns) throws SQLException { throw DriverConnection.unsupported("Generated keys"); }
	@Override public int executeUpdate(String sql, String[] columns) throws SQLException { throw DriverConnection.unsupported("Generated keys"); }
	@Override public boolean execute(String sql, int[] columns) throws SQLException { throw DriverConnection.unsupported("Generated keys"); }
	@Override public boolean execute(String sql, String[] columns) throws SQLException { throw DriverConnection.unsupported("Generated keys"); }
}
