package GarleDex;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A prepared statement: its '?' parameter values are kept as a list, in order, and handed to the
 * connection with the SQL text.
 */
public class DriverPreparedStatement extends DriverStatement implements PreparedStatement {
	protected final String sql;
	private final ArrayList<Object> parameters = new ArrayList<Object>();

	public DriverPreparedStatement(DriverConnection connection, String sql) {
		super(connection);
		this.sql = sql;
	}

	/** Sets the value of the parameter at index (from 1). */
	protected void set(int index, Object value) throws SQLException {
		checkOpen();
		if (index < 1) throw new SQLException("Parameter index out of range: " + index);
		while (parameters.size() < index) parameters.add(null);
		parameters.set(index - 1, value);
	}

	/** True for a callable statement. */
	protected boolean isCall() {
		return false;
	}

	@Override
	public boolean execute() throws SQLException {
		return run(sql, new ArrayList<Object>(parameters), isCall());
	}

	@Override
	public ResultSet executeQuery() throws SQLException {
		return query(sql, new ArrayList<Object>(parameters), isCall());
	}

	@Override
	public int executeUpdate() throws SQLException {
		return update(sql, new ArrayList<Object>(parameters), isCall());
	}

	@Override
	public long executeLargeUpdate() throws SQLException {
		return executeUpdate();
	}

	@Override
	public void clearParameters() throws SQLException {
		checkOpen();
		parameters.clear();
	}

	/** The result's columns are known only after execution. */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		checkOpen();
		return null;
	}

	@Override public void setNull(int i, int sqlType) throws SQLException { set(i, null); }
	@Override public void setNull(int i, int sqlType, String typeName) throws SQLException { set(i, null); }
	@Override public void setBoolean(int i, boolean x) throws SQLException { set(i, x); }
	@Override public void setByte(int i, byte x) throws SQLException { set(i, x); }
	@Override public void setShort(int i, short x) throws SQLException { set(i, x); }
	@Override public void setInt(int i, int x) throws SQLException { set(i, x); }
	@Override public void setLong(int i, long x) throws SQLException { set(i, x); }
	@Override public void setFloat(int i, float x) throws SQLException { set(i, x); }
	@Override public void setDouble(int i, double x) throws SQLException { set(i, x); }
	@Override public void setBigDecimal(int i, BigDecimal x) throws SQLException { set(i, x); }
	@Override public void setString(int i, String x) throws SQLException { set(i, x); }
	@Override public void setNString(int i, String x) throws SQLException { set(i, x); }
	@Override public void setBytes(int i, byte[] x) throws SQLException { set(i, x); }
	@Override public void setDate(int i, Date x) throws SQLException { set(i, x); }
	@Override public void setTime(int i, Time x) throws SQLException { set(i, x); }
	@Override public void setTimestamp(int i, Timestamp x) throws SQLException { set(i, x); }
	@Override public void setObject(int i, Object x) throws SQLException { set(i, x); }
	@Override public void setObject(int i, Object x, int sqlType) throws SQLException { set(i, x); }
	@Override public void setObject(int i, Object x, int sqlType, int scale) throws SQLException { set(i, x); }
	@Override public void setURL(int i, URL x) throws SQLException { set(i, x); }
	@Override public void setBlob(int i, Blob x) throws SQLException { set(i, x); }
	@Override public void setClob(int i, Clob x) throws SQLException { set(i, x); }
	@Override public void setNClob(int i, NClob x) throws SQLException { set(i, x); }
	@Override public void setBinaryStream(int i, InputStream x) throws SQLException { set(i, x); }
	@Override public void setBinaryStream(int i, InputStream x, int length) throws SQLException { set(i, x); }
	@Override public void setBinaryStream(int i, InputStream x, long length) throws SQLException { set(i, x); }
	@Override public void setAsciiStream(int i, InputStream x) throws SQLException { set(i, x); }
	@Override public void setAsciiStream(int i, InputStream x, int length) throws SQLException { set(i, x); }
	@Override public void setAsciiStream(int i, InputStream x, long length) throws SQLException { set(i, x); }
	@Override public void setBlob(int i, InputStream x) throws SQLException { set(i, x); }
	@Override public void setBlob(int i, InputStream x, long length) throws SQLException { set(i, x); }
	@Override public void setCharacterStream(int i, Reader x) throws SQLException { set(i, x); }
	@Override public void setCharacterStream(int i, Reader x, int length) throws SQLException { set(i, x); }
	@Override public void setCharacterStream(int i, Reader x, long length) throws SQLException { set(i, x); }
	@Override public void setNCharacterStream(int i, Reader x) throws SQLException { set(i, x); }
	@Override public void setNCharacterStream(int i, Reader x, long length) throws SQLException { set(i, x); }
	@Override public void setClob(int i, Reader x) throws SQLException { set(i, x); }
	@Override public void setClob(int i, Reader x, long length) throws SQLException { set(i, x); }
	@Override public void setNClob(int i, Reader x) throws SQLException { set(i, x); }
	@Override public void setNClob(int i, Reader x, long length) throws SQLException { set(i, x); }

	@Override public void setDate(int i, Date x, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public void setTime(int i, Time x, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override @Deprecated public void setUnicodeStream(int i, InputStream x, int length) throws SQLException { throw DriverConnection.unsupported("setUnicodeStream"); }
	@Override public void setRef(int i, Ref x) throws SQLException { throw DriverConnection.unsupported("Ref"); }
	@Override public void setArray(int i, Array x) throws SQLException { throw DriverConnection.unsupported("Array"); }
	@Override public void setRowId(int i, RowId x) throws SQLException { throw DriverConnection.unsupported("RowId"); }
	@Override public void setSQLXML(int i, SQLXML x) throws SQLException { throw DriverConnection.unsupported("SQLXML"); }
	@Override public ParameterMetaData getParameterMetaData() throws SQLException { throw DriverConnection.unsupported("Parameter metadata"); }
	@Override public void addBatch() throws SQLException { throw DriverConnection.unsupported("Batches"); }

	// A prepared statement runs its own SQL only.
	@Override public boolean execute(String sql) throws SQLException { throw new SQLException("execute(String) is not allowed on a prepared statement."); }
	@Override public ResultSet executeQuery(String sql) throws SQLException { throw new SQLException("executeQuery(String) is not allowed on a prepared statement."); }
	@Override public int executeUpdate(String sql) throws SQLException { throw new SQLException("executeUpdate(String) is not allowed on a prepared statement."); }
}
