/*
 * Declares accessors for catalog, schema, table, column, alias, prefix and suffix text, plus
 * quoting and unquoting.
 */
package EvlaLix;

public interface TextTransformer {
   String getCatalog();

   String getSchema();

   String quote(String value);

   String getTableName();

   String getColumnName();

   String getAlias();

   String quoteIdentifier(String identifier);

   String getPrefix();

   String getSuffix();

   String unquote(String value);
}
