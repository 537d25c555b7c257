package EvlaLix;

/**
 * Where metadata queries read a table's columns.
 */
interface MetadataSource {
	ColumnInfo[] getColumns(String catalog, String schema, String table) throws Exception;
}
