/*
 * Wraps a JDBC ResultSet and its Statement as a row source. The cursor methods move the underlying
 * result set, getColumns builds and caches column metadata, and the value getters read a column by
 * zero-based index and convert it to the requested type code. Reading and conversion go through
 * the DbAdapter when one is given, otherwise through plain JDBC getters and default converters.
 * The ignoretypeerrors property of the adapter's context names the type codes whose conversion
 * failures become null with a warning instead of an exception. nextResult moves to the statement's
 * next result set, and close releases both the result set and the statement.
 */
package GarleDex;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ResultSetWrapper implements RowSet, ResultRows {
   private ResultSet resultSet = null;
   /**
    * Index handed in by the creator and returned by getRowIndex; resetCursor sets it back to -1.
    */
   private int rowIndex = -1;
   /**
    * Changed by next, previous and absolute only when the driver reports that the move succeeded;
    * it starts at -1, before the first row.
    */
   private int currentRow = -1;
   private boolean autoFetch = true;
   /**
    * Cached column metadata; null means it has not been built yet or was cleared by resetCursor.
    */
   private ColumnMetadata[] columns = null;
   private DbAdapter mapper;
   private ValueConverter objectConverter;
   private ValueConverter stringConverter;
   /**
    * null ignores no conversion errors and an empty array ignores errors for every type; any other
    * array lists the type codes whose errors are ignored.
    */
   private int[] ignoredErrorCodes;
   private QueryInfo metadata;
   private Statement statement;

   public ResultSetWrapper(Statement statement, ResultSet resultSet, int rowIndex, DbAdapter mapper) throws Exception {
      this(statement, resultSet, (QueryInfo)null, rowIndex, mapper);
   }

   /**
    * Takes both converters from the adapter's context when that context is a DbContext, otherwise
    * uses fresh default converters. Without an adapter, defaults are used and no conversion errors
    * are ignored.
    */
   public ResultSetWrapper(Statement statement, ResultSet resultSet, QueryInfo metadata, int rowIndex, DbAdapter mapper) throws Exception {
      this.resultSet = resultSet;
      this.rowIndex = rowIndex;
      this.currentRow = -1;
      this.mapper = mapper;
      this.ignoredErrorCodes = null;
      this.metadata = metadata;
      this.columns = null;
      this.statement = statement;
      if (this.mapper != null) {
         if (this.mapper.context instanceof DbContext) {
            DbContext context = (DbContext)this.mapper.context;
            this.objectConverter = context.getObjectConverter();
            this.stringConverter = context.getStringConverter();
         } else {
            this.objectConverter = ValueConverter.DEFAULT.create();
            this.stringConverter = ValueConverter.DEFAULT.create();
         }

         String ignoredTypes = this.mapper.context.getProperty("ignoretypeerrors");
         if (!CommonUtils.isNullOrEmpty(ignoredTypes)) {
            String[] typeNames = CommonUtils.split(ignoredTypes, ',');
            // e.g. a list of two names gives a two-element array of their codes; a "*" anywhere
            // replaces the array with an empty one and drops the codes already read.
            this.ignoredErrorCodes = new int[typeNames.length];

            for(int i = 0; i < typeNames.length; ++i) {
               String typeName = typeNames[i];
               // "*" ignores conversion errors for every type
               if (typeName.equals("*")) {
                  this.ignoredErrorCodes = new int[0];
                  break;
               }

               this.ignoredErrorCodes[i] = DataTypes.getTypeCode(typeName);
            }
         }
      } else {
         this.objectConverter = ValueConverter.DEFAULT.create();
         this.stringConverter = ValueConverter.DEFAULT.create();
      }

   }

   public void setAutoFetch(boolean autoFetch) {
      this.autoFetch = autoFetch;
   }

   @Override
   public boolean previous() throws Exception {
      try {
         boolean moved = false;
         // With no result set, for example after close, the method returns false instead of
         // failing.
         if (this.resultSet != null) {
            moved = this.resultSet.previous();
            if (moved) {
               --this.currentRow;
            }
         }

         return moved;
      } catch (Exception e) {
         throw new ServiceException("RealDbQueryResultSet", ErrorMessages.getMessage(e));
      }
   }

   @Override
   public boolean next() throws Exception {
      try {
         boolean moved = false;
         if (this.resultSet != null) {
            moved = this.resultSet.next();
            if (moved) {
               ++this.currentRow;
            }
         }

         return moved;
      } catch (Exception e) {
         throw new ServiceException("RealDbQueryResultSet", ErrorMessages.getMessage(e), e);
      }
   }

   @Override
   public boolean absolute(int row) throws Exception {
      try {
         boolean moved = false;
         if (this.resultSet != null) {
            moved = this.resultSet.absolute(row);
            if (moved) {
               // currentRow takes the same row value that was passed to the driver.
               this.currentRow = row;
            }
         }

         return moved;
      } catch (Exception e) {
         throw new ServiceException("RealDbQueryResultSet", ErrorMessages.getMessage(e), e);
      }
   }

   @Override
   public void close() throws Exception {
      try {
         if (this.resultSet != null) {
            this.resultSet.close();
         }
      } finally {
         // The reference is cleared even when close throws; the close error still propagates.
         this.resultSet = null;
      }

      // Errors from closing the statement are swallowed, and the reference is cleared in every
      // case.
      try {
         if (this.statement != null) {
            this.statement.close();
         }
      } catch (Exception ignored) {
      }

      this.statement = null;
   }

   @Override
   public ColumnMetadata[] getColumns() throws Exception {
      // Built once per result set: an empty list when there is no result set, JDBC metadata when
      // there is no adapter, otherwise the adapter's description.
      if (this.columns == null) {
         Object columnList;
         if (this.resultSet == null) {
            columnList = new ArrayList();
         } else if (this.mapper == null) {
            columnList = buildColumnInfo(this.resultSet, this.metadata);
         } else {
            columnList = this.mapper.describeColumns(this.resultSet, this.metadata);
         }

         // The array is created as ColumnInfo[], so every element of the list must be a
         // ColumnInfo.
         this.columns = (ColumnMetadata[])((List)columnList).toArray(new ColumnInfo[((List)columnList).size()]);
      }

      return this.columns;
   }

   @Override
   public Object getValue(int index) throws Exception {
      return this.getColumnValue(index);
   }

   @Override
   public Object getTypedValue(int index, int sqlType) throws Exception {
      Object value;
      // For this one type code the driver is asked directly for a LocalDateTime, using the JDBC
      // index one above the zero-based index, and no conversion is applied.
      if (sqlType == 132183) {
         value = this.resultSet.getObject(index + 1, LocalDateTime.class);
      } else {
         value = this.getValueByType(index, sqlType);
      }

      return value;
   }

   @Override
   public int getColumnCount() {
      int count = 0;

      try {
         // Any failure while building the metadata gives a count of 0 rather than an exception.
         count = this.getColumns().length;
      } catch (Exception ignored) {
      }

      return count;
   }

   @Override
   public int getRowIndex() throws Exception {
      return this.rowIndex;
   }

   @Override
   public void setListener(RowListener listener) {
   }

   private Object getColumnValue(int index) throws Exception {
      // Type code -99 means no target type: convertValue returns the raw value and only turns a
      // Time into a TimeValue.
      return this.convertValue(index, -99, 0);
   }

   private Object getValueByType(int index, int sqlType) throws Exception {
      int scale = 0;
      ColumnMetadata[] columnMetadata = this.getColumns();
      // Only codes 2 and 3 and codes 6 and 8 get a scale, and only for an index inside the
      // metadata. e.g. requesting 3 for a column whose metadata type is 2 uses that column's
      // scale, while a column of another type gets -1. Any other code, or an index out of range,
      // gets 0.
      if (index > -1 && columnMetadata != null && index < columnMetadata.length) {
         switch(sqlType) {
         case 2:
         case 3:
            if (columnMetadata[index].getSqlType() == 3 || columnMetadata[index].getSqlType() == 2) {
               scale = columnMetadata[index].getScale();
            } else {
               scale = -1;
            }
            break;
         case 6:
         case 8:
            scale = columnMetadata[index].getScale();
         }
      }

      return this.convertValue(index, sqlType, scale);
   }

   private Object convertValue(int index, int sqlType, int scale) throws Exception {
      Object rawValue = this.readRawValue(index, sqlType);
      Object value;
      if (rawValue instanceof Time) {
         Time time = (Time)rawValue;
         // The Time is rebuilt from its hours, minutes and seconds with 0 as the fourth part, so
         // any finer part of the driver value is dropped.
         value = TimeValue.of(time.getHours(), time.getMinutes(), time.getSeconds(), 0);
      } else {
         value = rawValue;
      }

      try {
         // Codes 12 and 1 go straight to the object converter's format. Every other code goes
         // through the checks below in order, and the first one that matches returns.
         if (sqlType != 12 && sqlType != 1) {
            if (sqlType == -2 || sqlType == -3 || sqlType == -4) {
               return value;
            }

            if (sqlType == -99) {
               return value;
            }

            // A date-like value requested as 91, 92 or 93 is returned as read, without conversion.
            if ((sqlType == 92 || sqlType == 91 || sqlType == 93) && (value instanceof DateValue || value instanceof Date || value instanceof Timestamp || value instanceof DateTimeValue)) {
               return value;
            }

            if (sqlType == 92 && value instanceof TimeValue) {
               return value;
            }

            // The value becomes a UUID only when the index lies inside the metadata. A malformed
            // UUID string makes UUID.fromString throw, and that error reaches the catch below.
            if (sqlType == 66647) {
               ColumnMetadata[] columnMetadata = this.getColumns();
               if (columnMetadata != null && index < columnMetadata.length) {
                  value = this.toUuid(value);
               }

               return value;
            }

            if (sqlType == 3 && value instanceof BigDecimal) {
               return value;
            }

            // Lobs, streams, readers and byte arrays are returned as read. Anything else is
            // formatted to text and then converted to the requested code, using the scale chosen
            // in getValueByType.
            if (!(value instanceof Clob) && !(value instanceof InputStream) && !(value instanceof Blob) && !(value instanceof Reader) && !(value instanceof NClob)) {
               if (value instanceof byte[]) {
                  return value;
               }

               String text = this.stringConverter.format(value);
               return this.stringConverter.convert((Object)text, sqlType, scale);
            }

            return value;
         }

         value = this.objectConverter.format(value);
         return value;
      } catch (Exception e) {
         // For an ignored code the failure becomes a warning and the result null.
         // ignoredErrorCodes is only non-null when an adapter exists, so mapper is not null here.
         if (this.isIgnoredError(sqlType)) {
            if (this.mapper.context != null) {
               WarningList warnings = this.mapper.context.getWarnings();
               if (warnings != null) {
                  warnings.add(0, MessageCodes.TYPE_CONVERSION, ErrorMessages.getMessage(e));
               }
            }

            return null;
         } else {
            throw e;
         }
      }
   }

   private Object readRawValue(int index, int sqlType) throws Exception {
      try {
         Object value;
         // Without an adapter the JDBC getter is chosen by type code, and the zero-based index is
         // shifted to JDBC's one-based column numbers.
         if (this.mapper == null) {
            if (sqlType == -4) {
               value = this.resultSet.getBinaryStream(index + 1);
            } else if (sqlType != -1 && sqlType != 2005) {
               if (sqlType != -16 && sqlType != 2011) {
                  if (sqlType == 91) {
                     value = this.resultSet.getDate(index + 1);
                  } else if (sqlType == 92) {
                     value = this.resultSet.getTime(index + 1);
                  } else if (sqlType == 93) {
                     value = this.resultSet.getTimestamp(index + 1);
                  } else {
                     value = this.resultSet.getObject(index + 1);
                  }
               } else {
                  value = this.resultSet.getNClob(index + 1);
               }
            } else {
               value = this.resultSet.getClob(index + 1);
            }
         } else {
            // The adapter receives the zero-based index unchanged.
            value = this.mapper.readValue(this.resultSet, index, sqlType);
         }

         String text = null;
         if (value instanceof String) {
            text = (String)value;
         }

         // boolean values may arrive as marker strings
         if (text != null && text.equals("__0_false__")) {
            return false;
         } else {
            // Any other string, and every value that is not a string, is returned unchanged.
            return text != null && text.equals("__1_true__") ? true : value;
         }
      } catch (Exception e) {
         // The failure is logged through the adapter when there is one, then rethrown with the
         // zero-based column index added to the message.
         if (this.mapper != null) {
            this.mapper.log(1, "RealDbQueryResultSet.getObjectInternal is failed.. Error: {0}, Trace: {1}", new Object[]{ErrorMessages.getMessage(e), CommonUtils.getStackTrace(e)});
         }

         throw new ServiceException("RealDbQueryResultSet", ErrorMessages.getMessage(e) + " ColumnIndex: " + index + ".", e);
      }
   }

   /**
    * e.g. codes {91, 93} make failures for 93 ignored but not those for 92.
    */
   private boolean isIgnoredError(int sqlType) {
      if (this.ignoredErrorCodes == null) {
         return false;
      } else if (this.ignoredErrorCodes.length == 0) {
         return true;
      } else {
         int[] codes = this.ignoredErrorCodes;
         int count = codes.length;

         for(int i = 0; i < count; ++i) {
            int code = codes[i];
            if (code == sqlType) {
               return true;
            }
         }

         return false;
      }
   }

   private static List<ColumnInfo> buildColumnInfo(ResultSet resultSet, QueryInfo queryInfo) throws Exception {
      ResultSetMetaData metaData = resultSet.getMetaData();
      // Driver column numbers run from 1 to the count; each ColumnInfo stores the number minus 1
      // so it matches the zero-based indexes used by the getters.
      int columnCount = resultSet.getMetaData().getColumnCount();
      ArrayList columnList = new ArrayList();

      for(int i = 0; i < columnCount; ++i) {
         int column = i + 1;
         String catalogName = null;

         // A failing getCatalogName, including any Throwable, leaves the catalog name null.
         try {
            catalogName = metaData.getCatalogName(column);
         } catch (Throwable ignored) {
         }

         String schemaName = metaData.getSchemaName(column);
         String tableName = null;
         // The table name comes from the query only when its select list has exactly as many
         // columns as the result, so position i lines up with the column. Otherwise, or when no
         // table is found, the driver's table name is used, with null turned into an empty string.
         if (queryInfo != null && queryInfo.getSelectColumns() != null && queryInfo.getSelectColumns().size() == columnCount) {
            TableName table = DbAdapter.getTable(queryInfo, i);
            if (table != null) {
               tableName = table.getName();
            }
         }

         if (tableName == null) {
            tableName = metaData.getTableName(column) == null ? "" : metaData.getTableName(column);
         }

         String columnLabel = metaData.getColumnLabel(column);
         boolean isKey = false;
         int columnType = metaData.getColumnType(column);
         String columnTypeName = metaData.getColumnTypeName(column);
         // The extra info pairs the key SystemDataType with the driver's type name for the column.
         ArrayList extraInfo = new ArrayList();
         extraInfo.add("SystemDataType");
         extraInfo.add(columnTypeName);
         // isKey is always false here, and the nullable flag is true for any isNullable answer
         // other than 0.
         columnList.add(new ColumnInfo(column - 1, catalogName, schemaName, tableName, tableName, columnLabel, columnLabel, columnType, 0, metaData.getColumnDisplaySize(column), metaData.getPrecision(column), metaData.getScale(column), false, false, false, metaData.isNullable(column) != 0, metaData.isReadOnly(column), isKey, metaData.isAutoIncrement(column), (String)null, (String)null, extraInfo));
      }

      return columnList;
   }

   @Override
   public boolean nextResult() throws Exception {
      // A closed wrapper reports no further results.
      if (this.resultSet == null) {
         return false;
      } else {
         // When getMoreResults is true, the cursor state and cached columns are cleared before the
         // new result set is taken, so getColumns describes the new set.
         boolean moreResults = this.statement.getMoreResults();
         if (moreResults) {
            this.resetCursor();
            this.resultSet = this.statement.getResultSet();
         }

         return moreResults;
      }
   }

   @Override
   public boolean isCached() {
      return false;
   }

   private UUID toUuid(Object value) {
      // Accepts 16 bytes, a UUID string or a UUID; null, any other type or any other byte length
      // gives null.
      if (value == null) {
         return null;
      } else if (value instanceof byte[] && ((byte[])((byte[])value)).length == 16) {
         // 16 bytes in big-endian order: most significant half first
         byte[] bytes = (byte[])((byte[])value);
         // Each byte is masked to its own 8 bits so that a negative byte does not sign-extend into
         // the bytes above it. e.g. bytes 00 01 02 03 04 05 06 07 give 0x0001020304050607.
         long mostSignificant = (long)bytes[0] << 56 & -72057594037927936L | (long)bytes[1] << 48 & 71776119061217280L | (long)bytes[2] << 40 & 280375465082880L | (long)bytes[3] << 32 & 1095216660480L | (long)bytes[4] << 24 & 4278190080L | (long)bytes[5] << 16 & 16711680L | (long)bytes[6] << 8 & 65280L | (long)bytes[7] & 255L;
         long leastSignificant = (long)bytes[8] << 56 & -72057594037927936L | (long)bytes[9] << 48 & 71776119061217280L | (long)bytes[10] << 40 & 280375465082880L | (long)bytes[11] << 32 & 1095216660480L | (long)bytes[12] << 24 & 4278190080L | (long)bytes[13] << 16 & 16711680L | (long)bytes[14] << 8 & 65280L | (long)bytes[15] & 255L;
         return new UUID(mostSignificant, leastSignificant);
      } else if (value instanceof String) {
         return UUID.fromString((String)value);
      } else {
         return value instanceof UUID ? (UUID)value : null;
      }
   }

   private void resetCursor() {
      // Clearing columns makes getColumns describe the next result set instead of returning the
      // old metadata.
      this.columns = null;
      this.resultSet = null;
      this.currentRow = -1;
      this.rowIndex = -1;
   }
}
