package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import GarleDex.ClientFactory;
import GarleDex.ColumnMetadata;
import GarleDex.ConnectionConfig;
import GarleDex.ResultRow;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ColumnMetadataQueryTest {
	record Column(ColumnMetadata c) implements ColumnInfo {
		public String getTableName() { return "Buckets"; }
		public String getColumnName() { return c.getName(); }
		public int getDataType() { return c.getSqlType(); }
		public int getColumnSize() { return c.getSize(); }
		public int getPrecision() { return c.getPrecision(); }
		public int getScale() { return c.getScale(); }
		public boolean isNullable() { return !c.isKeyColumn(); }
		public boolean isKey() { return c.isKeyColumn(); }
		public boolean isAutoIncrement() { return false; }
		public boolean isIdentity() { return false; }
	}

	@Test
	void showsTheCatalogColumnsAsMySqlRowsWithTheSessionFetchSize() throws Exception {
		ConnectionConfig connection = new ConnectionConfig("AWSAccessKey=a;AWSSecretKey=b;");
		ColumnMetadata[] columns = ClientFactory.getTableSettings(connection, null, null, "Buckets", true, false).getColumns();
		columns[0].setSize(63); // a bucket name has at most 63 characters
		QueryContext context = new QueryContext(0);
		context.getSession().properties.put(ConnectionSetting.FETCH_SIZE, "100");
		context.getSession().properties.put(ConnectionSetting.DEFAULT_FETCH_SIZE, "50");
		ColumnMetadataQuery query = new ColumnMetadataQuery(context);
		query.setMetaData((catalog, schema, table) -> Arrays.stream(columns).map(Column::new).toArray(ColumnInfo[]::new));
		query.setTableName("Buckets");

		ResultRow[] rows = query.createResultSet().getRows();
		assertEquals(5, rows.length);
		assertEquals("Bucket", rows[0].values.get("FIELD"));
		assertEquals("varchar(63)", rows[0].values.get("TYPE"));
		assertEquals("PRI", rows[0].values.get("KEY"));
		assertEquals("datetime", rows[2].values.get("TYPE"));
		assertEquals("YES", rows[2].values.get("NULL"));
		assertEquals(100, rows[4].fetchSize); // the session's FETCH_SIZE, not the default
	}
}
