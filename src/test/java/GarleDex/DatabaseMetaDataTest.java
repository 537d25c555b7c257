package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The JDBC metadata, answered by the driver's sys_ tables and scripts, against S3Proxy. */
class DatabaseMetaDataTest {
	private static Connection connect(String... buckets) throws Exception {
		for (String bucket : buckets) {
			S3ProxyServer.blobStore().createContainerInLocation(null, bucket);
		}
		return DriverManager.getConnection(S3ProxyServer.jdbcUrl());
	}

	/** The rows of a result as "value|value|..." of the named columns. */
	private static List<String> rows(ResultSet rs, String... columns) throws Exception {
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (String column : columns) {
				row.append(row.length() == 0 ? "" : "|").append(rs.getString(column));
			}
			rows.add(row.toString());
		}
		return rows;
	}

	@Test
	void schemasAreInformationAndEachBucket() throws Exception {
		try (Connection c = connect("meta-schemas-a", "meta-schemas-b")) {
			List<String> schemas = rows(c.getMetaData().getSchemas(), "TABLE_SCHEM");
			assertTrue(schemas.containsAll(List.of("Information", "meta-schemas-a", "meta-schemas-b")), schemas.toString());
			assertEquals(List.of("meta-schemas-a"), rows(c.getMetaData().getSchemas(null, "meta%a"), "TABLE_SCHEM"));
		}
	}

	@Test
	void tablesAreTheCatalogsTablesAndViews() throws Exception {
		try (Connection c = connect("meta-tables")) {
			DatabaseMetaData md = c.getMetaData();
			List<String> tables = rows(md.getTables(null, null, "%", null), "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE");
			assertTrue(tables.containsAll(List.of("Information|Buckets|TABLE", "Information|AllObjects|VIEW",
					"Information|PublicAccessBlock|VIEW", "meta-tables|Objects|VIEW", "meta-tables|ObjectACLs|VIEW")), tables.toString());
			assertTrue(tables.stream().noneMatch(t -> t.startsWith("Information|Objects|") || t.contains("|sys_")), tables.toString());
			assertEquals(List.of("Buckets"), rows(md.getTables(null, "Information", "B_ckets", new String[] { "TABLE" }), "TABLE_NAME"));
		}
	}

	@Test
	void columnsKeyAndIndexOfBuckets() throws Exception {
		try (Connection c = connect()) {
			DatabaseMetaData md = c.getMetaData();
			assertEquals(List.of("Bucket|12|0|1", "BucketRegion|12|1|2", "CreationDate|93|1|3", "OwnerId|12|1|4", "OwnerDisplayName|12|1|5"),
					rows(md.getColumns(null, "Information", "Buckets", null), "COLUMN_NAME", "DATA_TYPE", "NULLABLE", "ORDINAL_POSITION"));
			assertEquals(List.of("Buckets|Bucket|1"), rows(md.getPrimaryKeys(null, "Information", "Buckets"), "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ"));
			assertEquals(List.of("Buckets|PK_Buckets|Bucket|false|1|A"), rows(md.getIndexInfo(null, "Information", "Buckets", true, false),
					"TABLE_NAME", "INDEX_NAME", "COLUMN_NAME", "NON_UNIQUE", "ORDINAL_POSITION", "ASC_OR_DESC"));
		}
	}

	@Test
	void proceduresAndTheirInputs() throws Exception {
		try (Connection c = connect()) {
			DatabaseMetaData md = c.getMetaData();
			List<String> procedures = rows(md.getProcedures(null, null, "%"), "PROCEDURE_NAME");
			assertTrue(procedures.containsAll(List.of("UploadObject", "CopyObject", "CreateBucket", "GetCallerIdentity")), procedures.toString());
			assertTrue(procedures.stream().noneMatch(p -> p.startsWith("SYS_")), procedures.toString());
			ResultSet bucket = md.getProcedureColumns(null, null, "UploadObject", "Bucket");
			assertEquals(List.of("Bucket|" + DatabaseMetaData.procedureColumnIn + "|" + Types.VARCHAR + "|" + DatabaseMetaData.procedureNoNulls + "|NO"),
					rows(bucket, "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "NULLABLE", "IS_NULLABLE"));
		}
	}

	@Test
	void sysTableColumnsListsTheColumnsOfTheNamedTable() throws Exception {
		RequestParams input = new RequestParams();
		input.set("operationname", "sys_tablecolumns");
		input.set("TableName", "Objects");
		List<String> columns = new ArrayList<String>();
		for (RequestParams row : new OperationRequest().run(new ConnectionConfig("CustomURL=" + S3ProxyServer.endpoint() + ";"), null, null, null, input)) {
			columns.add(row.get("ColumnName") + "|" + row.get("IsKey") + "|" + row.get("SystemDataType"));
		}
		assertEquals(List.of("Object|true|string", "Description|false|string", "LastModified|false|datetime", "OwnerId|false|string",
				"OwnerDisplayName|false|string", "Size|false|long", "Etag|false|string", "Bucket|true|string"), columns);
	}

	@Test
	void sysTablesGivesWhatGetTablesGives() throws Exception {
		try (Connection c = connect("meta-systables")) {
			List<String> tables = rows(c.getMetaData().getTables(null, null, null, null), "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE");
			ResultSet sys = c.createStatement().executeQuery("SELECT * FROM sys_tables");
			assertEquals(tables, rows(sys, "SchemaName", "TableName", "TableType"));
		}
	}
}
