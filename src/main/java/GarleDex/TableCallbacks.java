/*
 * Callback interface that receives a table's schema, its rows as bytes, and errors for each table.
 */
package GarleDex;

public interface TableCallbacks {
    void onError(String tableName, String errorMessage);

    void onSchema(String catalog, String schema, String tableName, int[] columnTypes,
                  String[] columnNames, String[] columnLabels, String[] tableNames);

    void onRows(String catalog, byte[] data, String schema, String tableName, String tableNameValue, boolean[] skipFlag);
}
