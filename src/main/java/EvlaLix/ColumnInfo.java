package EvlaLix;

/**
 * One column as a metadata source describes it.
 */
interface ColumnInfo {
	String getTableName();

	String getColumnName();

	int getDataType();

	int getColumnSize();

	int getPrecision();

	int getScale();

	boolean isNullable();

	boolean isKey();

	boolean isAutoIncrement();

	boolean isIdentity();
}
