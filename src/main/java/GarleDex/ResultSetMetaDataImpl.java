package GarleDex;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The columns of a result set, from their ColumnMetadata.
 */
public class ResultSetMetaDataImpl implements ResultSetMetaData {
	private final ColumnMetadata[] columns;

	public ResultSetMetaDataImpl(ColumnMetadata[] columns) {
		this.columns = columns;
	}

	private ColumnMetadata column(int column) throws SQLException {
		if (column < 1 || column > columns.length) throw new SQLException("Column index out of range: " + column);
		return columns[column - 1];
	}

	private static boolean isNumeric(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
		case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
			return true;
		default:
			return false;
		}
	}

	@Override public int getColumnCount() { return columns.length; }
	@Override public String getColumnName(int column) throws SQLException { return column(column).getName(); }
	@Override public String getColumnLabel(int column) throws SQLException { return column(column).getName(); }
	@Override public int getColumnType(int column) throws SQLException { return column(column).getSqlType(); }
	@Override public String getColumnTypeName(int column) throws SQLException { return column(column).getTypeName(); }
	@Override public int getPrecision(int column) throws SQLException { return column(column).getPrecision(); }
	@Override public int getScale(int column) throws SQLException { return column(column).getScale(); }
	@Override public int getColumnDisplaySize(int column) throws SQLException { int size = column(column).getSize(); return size > 0 ? size : 20; }
	@Override public boolean isSigned(int column) throws SQLException { return isNumeric(column(column).getSqlType()); }
	@Override public boolean isReadOnly(int column) throws SQLException { return column(column).isReadOnly(); }
	@Override public boolean isWritable(int column) throws SQLException { return !column(column).isReadOnly(); }
	@Override public boolean isDefinitelyWritable(int column) throws SQLException { column(column); return false; }
	@Override public int isNullable(int column) throws SQLException { return column(column).isKeyColumn() ? columnNoNulls : columnNullable; }
	@Override public boolean isAutoIncrement(int column) throws SQLException { column(column); return false; }
	@Override public boolean isCaseSensitive(int column) throws SQLException { return !isNumeric(column(column).getSqlType()); }
	@Override public boolean isSearchable(int column) throws SQLException { column(column); return true; }
	@Override public boolean isCurrency(int column) throws SQLException { column(column); return false; }
	@Override public String getSchemaName(int column) throws SQLException { column(column); return ""; }
	@Override public String getTableName(int column) throws SQLException { column(column); return ""; }
	@Override public String getCatalogName(int column) throws SQLException { column(column); return ""; }

	@Override
	public String getColumnClassName(int column) throws SQLException {
		switch (column(column).getSqlType()) {
		case Types.BIT: case Types.BOOLEAN: return Boolean.class.getName();
		case Types.TINYINT: return Byte.class.getName();
		case Types.SMALLINT: return Short.class.getName();
		case Types.INTEGER: return Integer.class.getName();
		case Types.BIGINT: return Long.class.getName();
		case Types.REAL: return Float.class.getName();
		case Types.FLOAT: case Types.DOUBLE: return Double.class.getName();
		case Types.NUMERIC: case Types.DECIMAL: return java.math.BigDecimal.class.getName();
		case Types.DATE: return java.sql.Date.class.getName();
		case Types.TIME: return java.sql.Time.class.getName();
		case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
		case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return byte[].class.getName();
		default: return String.class.getName();
		}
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
}
