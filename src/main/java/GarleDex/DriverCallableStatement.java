package GarleDex;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A callable statement, "{call Procedure(?, ...)}": its '?' parameters are set by index as in a
 * prepared statement. A procedure's outputs come back as its result set, so there are no output
 * parameters and no parameters by name.
 */
public class DriverCallableStatement extends DriverPreparedStatement implements CallableStatement {
	public DriverCallableStatement(DriverConnection connection, String sql) {
		super(connection, sql);
	}

	@Override
	protected boolean isCall() {
		return true;
	}

	private static SQLException out() {
		return DriverConnection.unsupported("Output parameters");
	}

	private static SQLException named() {
		return DriverConnection.unsupported("Parameters by name");
	}

	@Override public void registerOutParameter(int i, int sqlType) throws SQLException { throw out(); }
	@Override public void registerOutParameter(int i, int sqlType, int scale) throws SQLException { throw out(); }
	@Override public void registerOutParameter(int i, int sqlType, String typeName) throws SQLException { throw out(); }
	@Override public void registerOutParameter(String name, int sqlType) throws SQLException { throw out(); }
	@Override public void registerOutParameter(String name, int sqlType, int scale) throws SQLException { throw out(); }
	@Override public void registerOutParameter(String name, int sqlType, String typeName) throws SQLException { throw out(); }
	@Override public boolean wasNull() throws SQLException { throw out(); }
	@Override public String getString(int i) throws SQLException { throw out(); }
	@Override public boolean getBoolean(int i) throws SQLException { throw out(); }
	@Override public byte getByte(int i) throws SQLException { throw out(); }
	@Override public short getShort(int i) throws SQLException { throw out(); }
	@Override public int getInt(int i) throws SQLException { throw out(); }
	@Override public long getLong(int i) throws SQLException { throw out(); }
	@Override public float getFloat(int i) throws SQLException { throw out(); }
	@Override public double getDouble(int i) throws SQLException { throw out(); }
	@Override @Deprecated public BigDecimal getBigDecimal(int i, int scale) throws SQLException { throw out(); }
	@Override public byte[] getBytes(int i) throws SQLException { throw out(); }
	@Override public Date getDate(int i) throws SQLException { throw out(); }
	@Override public Time getTime(int i) throws SQLException { throw out(); }
	@Override public Timestamp getTimestamp(int i) throws SQLException { throw out(); }
	@Override public Object getObject(int i) throws SQLException { throw out(); }
	@Override public BigDecimal getBigDecimal(int i) throws SQLException { throw out(); }
	@Override public Object getObject(int i, Map<String, Class<?>> map) throws SQLException { throw out(); }
	@Override public Ref getRef(int i) throws SQLException { throw out(); }
	@Override public Blob getBlob(int i) throws SQLException { throw out(); }
	@Override public Clob getClob(int i) throws SQLException { throw out(); }
	@Override public Array getArray(int i) throws SQLException { throw out(); }
	@Override public Date getDate(int i, Calendar cal) throws SQLException { throw out(); }
	@Override public Time getTime(int i, Calendar cal) throws SQLException { throw out(); }
	@Override public Timestamp getTimestamp(int i, Calendar cal) throws SQLException { throw out(); }
	@Override public URL getURL(int i) throws SQLException { throw out(); }
	@Override public RowId getRowId(int i) throws SQLException { throw out(); }
	@Override public NClob getNClob(int i) throws SQLException { throw out(); }
	@Override public SQLXML getSQLXML(int i) throws SQLException { throw out(); }
	@Override public String getNString(int i) throws SQLException { throw out(); }
	@Override public Reader getNCharacterStream(int i) throws SQLException { throw out(); }
	@Override public Reader getCharacterStream(int i) throws SQLException { throw out(); }
	@Override public <T> T getObject(int i, Class<T> type) throws SQLException { throw out(); }
	@Override public String getString(String name) throws SQLException { throw out(); }
	@Override public boolean getBoolean(String name) throws SQLException { throw out(); }
	@Override public byte getByte(String name) throws SQLException { throw out(); }
	@Override public short getShort(String name) throws SQLException { throw out(); }
	@Override public int getInt(String name) throws SQLException { throw out(); }
	@Override public long getLong(String name) throws SQLException { throw out(); }
	@Override public float getFloat(String name) throws SQLException { throw out(); }
	@Override public double getDouble(String name) throws SQLException { throw out(); }
	@Override public byte[] getBytes(String name) throws SQLException { throw out(); }
	@Override public Date getDate(String name) throws SQLException { throw out(); }
	@Override public Time getTime(String name) throws SQLException { throw out(); }
	@Override public Timestamp getTimestamp(String name) throws SQLException { throw out(); }
	@Override public Object getObject(String name) throws SQLException { throw out(); }
	@Override public BigDecimal getBigDecimal(String name) throws SQLException { throw out(); }
	@Override public Object getObject(String name, Map<String, Class<?>> map) throws SQLException { throw out(); }
	@Override public Ref getRef(String name) throws SQLException { throw out(); }
	@Override public Blob getBlob(String name) throws SQLException { throw out(); }
	@Override public Clob getClob(String name) throws SQLException { throw out(); }
	@Override public Array getArray(String name) throws SQLException { throw out(); }
	@Override public Date getDate(String name, Calendar cal) throws SQLException { throw out(); }
	@Override public Time getTime(String name, Calendar cal) throws SQLException { throw out(); }
	@Override public Timestamp getTimestamp(String name, Calendar cal) throws SQLException { throw out(); }
	@Override public URL getURL(String name) throws SQLException { throw out(); }
	@Override public RowId getRowId(String name) throws SQLException { throw out(); }
	@Override public NClob getNClob(String name) throws SQLException { throw out(); }
	@Override public SQLXML getSQLXML(String name) throws SQLException { throw out(); }
	@Override public String getNString(String name) throws SQLException { throw out(); }
	@Override public Reader getNCharacterStream(String name) throws SQLException { throw out(); }
	@Override public Reader getCharacterStream(String name) throws SQLException { throw out(); }
	@Override public <T> T getObject(String name, Class<T> type) throws SQLException { throw out(); }

	@Override public void setURL(String name, URL x) throws SQLException { throw named(); }
	@Override public void setNull(String name, int sqlType) throws SQLException { throw named(); }
	@Override public void setNull(String name, int sqlType, String typeName) throws SQLException { throw named(); }
	@Override public void setBoolean(String name, boolean x) throws SQLException { throw named(); }
	@Override public void setByte(String name, byte x) throws SQLException { throw named(); }
	@Override public void setShort(String name, short x) throws SQLException { throw named(); }
	@Override public void setInt(String name, int x) throws SQLException { throw named(); }
	@Override public void setLong(String name, long x) throws SQLException { throw named(); }
	@Override public void setFloat(String name, float x) throws SQLException { throw named(); }
	@Override public void setDouble(String name, double x) throws SQLException { throw named(); }
	@Override public void setBigDecimal(String name, BigDecimal x) throws SQLException { throw named(); }
	@Override public void setString(String name, String x) throws SQLException { throw named(); }
	@Override public void setBytes(String name, byte[] x) throws SQLException { throw named(); }
	@Override public void setDate(String name, Date x) throws SQLException { throw named(); }
	@Override public void setTime(String name, Time x) throws SQLException { throw named(); }
	@Override public void setTimestamp(String name, Timestamp x) throws SQLException { throw named(); }
	@Override public void setDate(String name, Date x, Calendar cal) throws SQLException { throw named(); }
	@Override public void setTime(String name, Time x, Calendar cal) throws SQLException { throw named(); }
	@Override public void setTimestamp(String name, Timestamp x, Calendar cal) throws SQLException { throw named(); }
	@Override public void setObject(String name, Object x) throws SQLException { throw named(); }
	@Override public void setObject(String name, Object x, int sqlType) throws SQLException { throw named(); }
	@Override public void setObject(String name, Object x, int sqlType, int scale) throws SQLException { throw named(); }
	@Override public void setRowId(String name, RowId x) throws SQLException { throw named(); }
	@Override public void setNString(String name, String x) throws SQLException { throw named(); }
	@Override public void setSQLXML(String name, SQLXML x) throws SQLException { throw named(); }
	@Override public void setBlob(String name, Blob x) throws SQLException { throw named(); }
	@Override public void setClob(String name, Clob x) throws SQLException { throw named(); }
	@Override public void setNClob(String name, NClob x) throws SQLException { throw named(); }
	@Override public void setBlob(String name, InputStream x) throws SQLException { throw named(); }
	@Override public void setBlob(String name, InputStream x, long length) throws SQLException { throw named(); }
	@Override public void setClob(String name, Reader x) throws SQLException { throw named(); }
	@Override public void setClob(String name, Reader x, long length) throws SQLException { throw named(); }
	@Override public void setNClob(String name, Reader x) throws SQLException { throw named(); }
	@Override public void setNClob(String name, Reader x, long length) throws SQLException { throw named(); }
	@Override public void setAsciiStream(String name, InputStream x) throws SQLException { throw named(); }
	@Override public void setAsciiStream(String name, InputStream x, int length) throws SQLException { throw named(); }
	@Override public void setAsciiStream(String name, InputStream x, long length) throws SQLException { throw named(); }
	@Override public void setBinaryStream(String name, InputStream x) throws SQLException { throw named(); }
	@Override public void setBinaryStream(String name, InputStream x, int length) throws SQLException { throw named(); }
	@Override public void setBinaryStream(String name, InputStream x, long length) throws SQLException { throw named(); }
	@Override public void setCharacterStream(String name, Reader x) throws SQLException { throw named(); }
	@Override public void setCharacterStream(String name, Reader x, int length) throws SQLException { throw named(); }
	@Override public void setCharacterStream(String name, Reader x, long length) throws SQLException { throw named(); }
	@Override public void setNCharacterStream(String name, Reader x) throws SQLException { throw named(); }
	@Override public void setNCharacterStream(String name, Reader x, long length) throws SQLException { throw named(); }
}
