package GarleDex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only java.sql.ResultSet over ResultRows. Getters ask the rows for the value
 * as the getter's type.
 */
public class ResultSetBase implements ResultSet {
	private final DriverStatement statement;
	private final ResultRows rows;
	private final ColumnMetadata[] columns;
	private final int maxRows;
	private int row;
	private boolean onRow;
	private boolean wasNull;
	private boolean closed;
	private int fetchSize;

	/** Rows of a statement; maxRows 0 for all rows. */
	public ResultSetBase(DriverStatement statement, ResultRows rows, int maxRows) throws SQLException {
		this.statement = statement;
		this.rows = rows;
		this.maxRows = maxRows;
		try {
			this.columns = rows.getColumns();
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** Rows that belong to no statement, such as a metadata answer. */
	public ResultSetBase(ResultRows rows) throws SQLException {
		this(null, rows, 0);
	}

	static SQLException wrap(Exception e) {
		return e instanceof SQLException ? (SQLException) e : new SQLException(CommonUtils.formatException(e), e);
	}

	private static SQLFeatureNotSupportedException readOnly() {
		return DriverConnection.unsupported("Updating a result set");
	}

	private void checkOpen() throws SQLException {
		if (closed) throw new SQLException("The result set is closed.");
	}

	@Override
	public boolean next() throws SQLException {
		checkOpen();
		if (maxRows > 0 && row >= maxRows) {
			onRow = false;
			return false;
		}
		try {
			onRow = rows.next();
		} catch (Exception e) {
			throw wrap(e);
		}
		if (onRow) row++;
		return onRow;
	}

	private void checkColumn(int column) throws SQLException {
		checkOpen();
		if (column < 1 || column > columns.length) throw new SQLException("Column index out of range: " + column);
		if (!onRow) throw new SQLException("The result set is not on a row.");
	}

	/** The value as stored in the rows. */
	private Object raw(int column) throws SQLException {
		checkColumn(column);
		try {
			Object value = rows.getValue(column - 1);
			wasNull = value == null;
			return value;
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** The value as the given java.sql.Types type, of the given class. */
	private Object typed(int column, int sqlType, Class<?> type) throws SQLException {
		checkColumn(column);
		try {
			Object value = rows.getConvertedValue(column - 1, sqlType);
			wasNull = value == null;
			if (value == null || type.isInstance(value)) return value;
			return ValueConverter.standard(value, sqlType, columns[column - 1].getScale());
		} catch (Exception e) {
			throw new SQLException("Cannot read column " + columns[column - 1].getName() + " as " + type.getSimpleName() + ": " + CommonUtils.formatException(e), e);
		}
	}

	private Number number(int column, int sqlType) throws SQLException {
		Number n = (Number) typed(column, sqlType, Number.class);
		return n == null ? 0 : n;
	}

	@Override
	public int findColumn(String label) throws SQLException {
		checkOpen();
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getName().equalsIgnoreCase(label)) return i + 1;
		}
		throw new SQLException("No column " + label);
	}

	@Override
	public boolean wasNull() throws SQLException {
		checkOpen();
		return wasNull;
	}

	@Override public Object getObject(int i) throws SQLException { return raw(i); }
	@Override public String getString(int i) throws SQLException { Object v = typed(i, Types.VARCHAR, String.class); return v == null ? null : v.toString(); }
	@Override public String getNString(int i) throws SQLException { return getString(i); }
	@Override public boolean getBoolean(int i) throws SQLException { return Boolean.TRUE.equals(typed(i, Types.BOOLEAN, Boolean.class)); }
	@Override public byte getByte(int i) throws SQLException { return number(i, Types.TINYINT).byteValue(); }
	@Override public short getShort(int i) throws SQLException { return number(i, Types.SMALLINT).shortValue(); }
	@Override public int getInt(int i) throws SQLException { return number(i, Types.INTEGER).intValue(); }
	@Override public long getLong(int i) throws SQLException { return number(i, Types.BIGINT).longValue(); }
	@Override public float getFloat(int i) throws SQLException { return number(i, Types.REAL).floatValue(); }
	@Override public double getDouble(int i) throws SQLException { return number(i, Types.DOUBLE).doubleValue(); }
	@Override public BigDecimal getBigDecimal(int i) throws SQLException { return (BigDecimal) typed(i, Types.DECIMAL, BigDecimal.class); }
	@Override public Date getDate(int i) throws SQLException { return (Date) typed(i, Types.DATE, Date.class); }
	@Override public Time getTime(int i) throws SQLException { return (Time) typed(i, Types.TIME, Time.class); }
	@Override public Timestamp getTimestamp(int i) throws SQLException { return (Timestamp) typed(i, Types.TIMESTAMP, Timestamp.class); }

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException {
		BigDecimal v = getBigDecimal(i);
		return v == null ? null : v.setScale(scale, java.math.RoundingMode.HALF_UP);
	}

	@Override
	public byte[] getBytes(int i) throws SQLException {
		Object v = raw(i);
		if (v == null || v instanceof byte[]) return (byte[]) v;
		return v.toString().getBytes(StandardCharsets.UTF_8);
	}

	@Override
	public InputStream getBinaryStream(int i) throws SQLException {
		Object v = raw(i);
		if (v == null || v instanceof InputStream) return (InputStream) v;
		return new ByteArrayInputStream(getBytes(i));
	}

	@Override
	public Reader getCharacterStream(int i) throws SQLException {
		String v = getString(i);
		return v == null ? null : new StringReader(v);
	}

	@Override public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }

	@Override
	public <T> T getObject(int i, Class<T> type) throws SQLException {
		Object v;
		if (type == String.class) v = getString(i);
		else if (type == Integer.class) v = getInt(i);
		else if (type == Long.class) v = getLong(i);
		else if (type == Short.class) v = getShort(i);
		else if (type == Byte.class) v = getByte(i);
		else if (type == Double.class) v = getDouble(i);
		else if (type == Float.class) v = getFloat(i);
		else if (type == Boolean.class) v = getBoolean(i);
		else if (type == BigDecimal.class) v = getBigDecimal(i);
		else if (type == Date.class) v = getDate(i);
		else if (type == Time.class) v = getTime(i);
		else if (type == Timestamp.class) v = getTimestamp(i);
		else if (type == byte[].class) v = getBytes(i);
		else v = getObject(i);
		if (wasNull) return null;
		if (!type.isInstance(v)) throw new SQLException("Cannot read column " + i + " as " + type.getName());
		return type.cast(v);
	}

	@Override public Object getObject(String label) throws SQLException { return getObject(findColumn(label)); }
	@Override public <T> T getObject(String label, Class<T> type) throws SQLException { return getObject(findColumn(label), type); }
	@Override public String getString(String label) throws SQLException { return getString(findColumn(label)); }
	@Override public String getNString(String label) throws SQLException { return getNString(findColumn(label)); }
	@Override public boolean getBoolean(String label) throws SQLException { return getBoolean(findColumn(label)); }
	@Override public byte getByte(String label) throws SQLException { return getByte(findColumn(label)); }
	@Override public short getShort(String label) throws SQLException { return getShort(findColumn(label)); }
	@Override public int getInt(String label) throws SQLException { return getInt(findColumn(label)); }
	@Override public long getLong(String label) throws SQLException { return getLong(findColumn(label)); }
	@Override public float getFloat(String label) throws SQLException { return getFloat(findColumn(label)); }
	@Override public double getDouble(String label) throws SQLException { return getDouble(findColumn(label)); }
	@Override public BigDecimal getBigDecimal(String label) throws SQLException { return getBigDecimal(findColumn(label)); }
	@Override @Deprecated public BigDecimal getBigDecimal(String label, int scale) throws SQLException { return getBigDecimal(findColumn(label), scale); }
	@Override public byte[] getBytes(String label) throws SQLException { return getBytes(findColumn(label)); }
	@Override public Date getDate(String label) throws SQLException { return getDate(findColumn(label)); }
	@Override public Time getTime(String label) throws SQLException { return getTime(findColumn(label)); }
	@Override public Timestamp getTimestamp(String label) throws SQLException { return getTimestamp(findColumn(label)); }
	@Override public InputStream getBinaryStream(String label) throws SQLException { return getBinaryStream(findColumn(label)); }
	@Override public Reader getCharacterStream(String label) throws SQLException { return getCharacterStream(findColumn(label)); }
	@Override public Reader getNCharacterStream(String label) throws SQLException { return getNCharacterStream(findColumn(label)); }

	@Override
	public ResultSetMetaData getMetaData() throws SQLException {
		checkOpen();
		return new ResultSetMetaDataImpl(columns);
	}

	@Override
	public void close() throws SQLException {
		if (closed) return;
		closed = true;
		try {
			rows.close();
		} catch (Exception e) {
			throw wrap(e);
		} finally {
			if (statement != null) statement.resultClosed(this);
		}
	}

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public Statement getStatement() throws SQLException {
		checkOpen();
		return statement;
	}

	@Override
	public int getRow() throws SQLException {
		checkOpen();
		return onRow ? row : 0;
	}

	@Override
	public boolean isFirst() throws SQLException {
		checkOpen();
		return onRow && row == 1;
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
	public int getType() throws SQLException {
		checkOpen();
		return TYPE_FORWARD_ONLY;
	}

	@Override
	public int getConcurrency() throws SQLException {
		checkOpen();
		return CONCUR_READ_ONLY;
	}

	@Override
	public int getHoldability() throws SQLException {
		checkOpen();
		return HOLD_CURSORS_OVER_COMMIT;
	}

	@Override
	public int getFetchDirection() throws SQLException {
		checkOpen();
		return FETCH_FORWARD;
	}

	@Override
	public void setFetchDirection(int direction) throws SQLException {
		checkOpen();
		if (direction != FETCH_FORWARD) throw DriverConnection.unsupported("A fetch direction other than forward");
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
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (iface.isInstance(this)) return iface.cast(this);
		throw new SQLException("Not a wrapper for " + iface.getName());
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return iface.isInstance(this);
	}

	// The cursor moves forward only.
	@Override public boolean previous() throws SQLException { throw DriverConnection.unsupported("A forward-only result set: previous"); }
	@Override public boolean first() throws SQLException { throw DriverConnection.unsupported("A forward-only result set: first"); }
	@Override public boolean last() throws SQLException { throw DriverConnection.unsupported("A forward-only result set: last"); }
	@Override public void beforeFirst() throws SQLException { throw DriverConnection.unsupported("A forward-only result set: beforeFirst"); }
	@Override public void afterLast() throws SQLException { throw DriverConnection.unsupported("A forward-only result set: afterLast"); }
	@Override public boolean absolute(int row) throws SQLException { throw DriverConnection.unsupported("A forward-only result set: absolute"); }
	@Override public boolean relative(int rows) throws SQLException { throw DriverConnection.unsupported("A forward-only result set: relative"); }
	@Override public boolean isBeforeFirst() throws SQLException { throw DriverConnection.unsupported("isBeforeFirst"); }
	@Override public boolean isAfterLast() throws SQLException { throw DriverConnection.unsupported("isAfterLast"); }
	@Override public boolean isLast() throws SQLException { throw DriverConnection.unsupported("isLast"); }

	@Override public String getCursorName() throws SQLException { throw DriverConnection.unsupported("Cursor names"); }
	@Override public InputStream getAsciiStream(int i) throws SQLException { throw DriverConnection.unsupported("getAsciiStream"); }
	@Override public InputStream getAsciiStream(String label) throws SQLException { throw DriverConnection.unsupported("getAsciiStream"); }
	@Override @Deprecated public InputStream getUnicodeStream(int i) throws SQLException { throw DriverConnection.unsupported("getUnicodeStream"); }
	@Override @Deprecated public InputStream getUnicodeStream(String label) throws SQLException { throw DriverConnection.unsupported("getUnicodeStream"); }
	@Override public Object getObject(int i, Map<String, Class<?>> map) throws SQLException { throw DriverConnection.unsupported("Type maps"); }
	@Override public Object getObject(String label, Map<String, Class<?>> map) throws SQLException { throw DriverConnection.unsupported("Type maps"); }
	@Override public Date getDate(int i, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public Date getDate(String label, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public Time getTime(int i, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public Time getTime(String label, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public Timestamp getTimestamp(int i, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public Timestamp getTimestamp(String label, Calendar cal) throws SQLException { throw DriverConnection.unsupported("Calendars"); }
	@Override public Ref getRef(int i) throws SQLException { throw DriverConnection.unsupported("Ref"); }
	@Override public Ref getRef(String label) throws SQLException { throw DriverConnection.unsupported("Ref"); }
	@Override public Blob getBlob(int i) throws SQLException { throw DriverConnection.unsupported("Blob"); }
	@Override public Blob getBlob(String label) throws SQLException { throw DriverConnection.unsupported("Blob"); }
	@Override public Clob getClob(int i) throws SQLException { throw DriverConnection.unsupported("Clob"); }
	@Override public Clob getClob(String label) throws SQLException { throw DriverConnection.unsupported("Clob"); }
	@Override public NClob getNClob(int i) throws SQLException { throw DriverConnection.unsupported("NClob"); }
	@Override public NClob getNClob(String label) throws SQLException { throw DriverConnection.unsupported("NClob"); }
	@Override public Array getArray(int i) throws SQLException { throw DriverConnection.unsupported("Array"); }
	@Override public Array getArray(String label) throws SQLException { throw DriverConnection.unsupported("Array"); }
	@Override public URL getURL(int i) throws SQLException { throw DriverConnection.unsupported("URL"); }
	@Override public URL getURL(String label) throws SQLException { throw DriverConnection.unsupported("URL"); }
	@Override public RowId getRowId(int i) throws SQLException { throw DriverConnection.unsupported("RowId"); }
	@Override public RowId getRowId(String label) throws SQLException { throw DriverConnection.unsupported("RowId"); }
	@Override public SQLXML getSQLXML(int i) throws SQLException { throw DriverConnection.unsupported("SQLXML"); }
	@Override public SQLXML getSQLXML(String label) throws SQLException { throw DriverConnection.unsupported("SQLXML"); }

	// The result set is read-only.
	@Override public boolean rowUpdated() throws SQLException { throw readOnly(); }
	@Override public boolean rowInserted() throws SQLException { throw readOnly(); }
	@Override public boolean rowDeleted() throws SQLException { throw readOnly(); }
	@Override public void insertRow() throws SQLException { throw readOnly(); }
	@Override public void deleteRow() throws SQLException { throw readOnly(); }
	@Override public void refreshRow() throws SQLException { throw readOnly(); }
	@Override public void cancelRowUpdates() throws SQLException { throw readOnly(); }
	@Override public void moveToInsertRow() throws SQLException { throw readOnly(); }
	@Override public void moveToCurrentRow() throws SQLException { throw readOnly(); }
	@Override public void updateArray(String label, Array x) throws SQLException { throw readOnly(); }
	@Override public void updateArray(int i, Array x) throws SQLException { throw readOnly(); }
	@Override public void updateAsciiStream(String label, InputStream x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateAsciiStream(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateAsciiStream(String label, InputStream x) throws SQLException { throw readOnly(); }
	@Override public void updateAsciiStream(int i, InputStream x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateAsciiStream(int i, InputStream x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateAsciiStream(int i, InputStream x) throws SQLException { throw readOnly(); }
	@Override public void updateBigDecimal(String label, BigDecimal x) throws SQLException { throw readOnly(); }
	@Override public void updateBigDecimal(int i, BigDecimal x) throws SQLException { throw readOnly(); }
	@Override public void updateBinaryStream(String label, InputStream x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateBinaryStream(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateBinaryStream(String label, InputStream x) throws SQLException { throw readOnly(); }
	@Override public void updateBinaryStream(int i, InputStream x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateBinaryStream(int i, InputStream x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateBinaryStream(int i, InputStream x) throws SQLException { throw readOnly(); }
	@Override public void updateBlob(String label, InputStream x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateBlob(String label, InputStream x) throws SQLException { throw readOnly(); }
	@Override public void updateBlob(String label, Blob x) throws SQLException { throw readOnly(); }
	@Override public void updateBlob(int i, InputStream x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateBlob(int i, InputStream x) throws SQLException { throw readOnly(); }
	@Override public void updateBlob(int i, Blob x) throws SQLException { throw readOnly(); }
	@Override public void updateBoolean(String label, boolean x) throws SQLException { throw readOnly(); }
	@Override public void updateBoolean(int i, boolean x) throws SQLException { throw readOnly(); }
	@Override public void updateByte(String label, byte x) throws SQLException { throw readOnly(); }
	@Override public void updateByte(int i, byte x) throws SQLException { throw readOnly(); }
	@Override public void updateBytes(String label, byte[] x) throws SQLException { throw readOnly(); }
	@Override public void updateBytes(int i, byte[] x) throws SQLException { throw readOnly(); }
	@Override public void updateCharacterStream(String label, Reader x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateCharacterStream(String label, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateCharacterStream(String label, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateCharacterStream(int i, Reader x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateCharacterStream(int i, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateCharacterStream(int i, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateClob(String label, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateClob(String label, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateClob(String label, Clob x) throws SQLException { throw readOnly(); }
	@Override public void updateClob(int i, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateClob(int i, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateClob(int i, Clob x) throws SQLException { throw readOnly(); }
	@Override public void updateDate(String label, Date x) throws SQLException { throw readOnly(); }
	@Override public void updateDate(int i, Date x) throws SQLException { throw readOnly(); }
	@Override public void updateDouble(String label, double x) throws SQLException { throw readOnly(); }
	@Override public void updateDouble(int i, double x) throws SQLException { throw readOnly(); }
	@Override public void updateFloat(String label, float x) throws SQLException { throw readOnly(); }
	@Override public void updateFloat(int i, float x) throws SQLException { throw readOnly(); }
	@Override public void updateInt(String label, int x) throws SQLException { throw readOnly(); }
	@Override public void updateInt(int i, int x) throws SQLException { throw readOnly(); }
	@Override public void updateLong(String label, long x) throws SQLException { throw readOnly(); }
	@Override public void updateLong(int i, long x) throws SQLException { throw readOnly(); }
	@Override public void updateNCharacterStream(String label, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateNCharacterStream(String label, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateNCharacterStream(int i, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateNCharacterStream(int i, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateNClob(String label, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateNClob(String label, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateNClob(String label, NClob x) throws SQLException { throw readOnly(); }
	@Override public void updateNClob(int i, Reader x, long length) throws SQLException { throw readOnly(); }
	@Override public void updateNClob(int i, Reader x) throws SQLException { throw readOnly(); }
	@Override public void updateNClob(int i, NClob x) throws SQLException { throw readOnly(); }
	@Override public void updateNString(String label, String x) throws SQLException { throw readOnly(); }
	@Override public void updateNString(int i, String x) throws SQLException { throw readOnly(); }
	@Override public void updateNull(String label) throws SQLException { throw readOnly(); }
	@Override public void updateNull(int i) throws SQLException { throw readOnly(); }
	@Override public void updateObject(String label, Object x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateObject(String label, Object x) throws SQLException { throw readOnly(); }
	@Override public void updateObject(int i, Object x, int length) throws SQLException { throw readOnly(); }
	@Override public void updateObject(int i, Object x) throws SQLException { throw readOnly(); }
	@Override public void updateRef(String label, Ref x) throws SQLException { throw readOnly(); }
	@Override public void updateRef(int i, Ref x) throws SQLException { throw readOnly(); }
	@Override public void updateRow() throws SQLException { throw readOnly(); }
	@Override public void updateRowId(String label, RowId x) throws SQLException { throw readOnly(); }
	@Override public void updateRowId(int i, RowId x) throws SQLException { throw readOnly(); }
	@Override public void updateSQLXML(String label, SQLXML x) throws SQLException { throw readOnly(); }
	@Override public void updateSQLXML(int i, SQLXML x) throws SQLException { throw readOnly(); }
	@Override public void updateShort(String label, short x) throws SQLException { throw readOnly(); }
	@Override public void updateShort(int i, short x) throws SQLException { throw readOnly(); }
	@Override public void updateString(String label, String x) throws SQLException { throw readOnly(); }
	@Override public void updateString(int i, String x) throws SQLException { throw readOnly(); }
	@Override public void updateTime(String label, Time x) throws SQLException { throw readOnly(); }
	@Override public void updateTime(int i, Time x) throws SQLException { throw readOnly(); }
	@Override public void updateTimestamp(String label, Timestamp x) throws SQLException { throw readOnly(); }
	@Override public void updateTimestamp(int i, Timestamp x) throws SQLException { throw readOnly(); }
}
