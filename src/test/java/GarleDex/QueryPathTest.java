package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jclouds.blobstore.BlobStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import settings.BucketSettingsStub;

/** SELECTs on the catalog's tables and views, through the driver, against the S3 stand-in. */
class QueryPathTest {
	@BeforeAll
	static void buckets() throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "query-one");
		store.createContainerInLocation(null, "query-two");
		store.putBlob("query-one", store.blobBuilder("a.txt").payload("hello").build());
		store.putBlob("query-one", store.blobBuilder("dir/b.txt").payload("hello world").build());
	}

	private static List<String> rows(String sql, String... columns) throws Exception {
		return rowsAt(S3ProxyServer.jdbcUrl(), sql, columns);
	}

	/** The rows of a query through a connection to the URL: the columns given, else all of them. */
	private static List<String> rowsAt(String url, String sql, String... columns) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(url); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= (columns.length > 0 ? columns.length : rs.getMetaData().getColumnCount()); i++) {
					row.append(i == 1 ? "" : ",").append(columns.length > 0 ? rs.getString(columns[i - 1]) : rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}

	@Test
	void bucketsListsEachBucket() throws Exception {
		List<String> buckets = rows("SELECT * FROM Buckets", "Bucket");
		assertTrue(buckets.contains("query-one") && buckets.contains("query-two"), buckets.toString());
	}

	@Test
	void objectsOfABucketWithTheirSizes() throws Exception {
		assertEquals(List.of("a.txt,5", "dir/b.txt,11"), rows("SELECT Object, Size FROM AllObjects WHERE Bucket='query-one'", "Object", "Size"));
		assertEquals(List.of("dir/b.txt,query-one"), rows("SELECT * FROM [query-one].Objects WHERE Size > 5", "Object", "Bucket"));
		assertEquals(List.of("dir/b.txt"), rows("SELECT Object FROM [query-one].Objects ORDER BY Size DESC LIMIT 1", "Object"));
	}

	@Test
	void bucketAclGivesTheOwnersGrant() throws Exception {
		assertEquals(List.of("CanonicalUser,FULL_CONTROL,query-one"),
				rows("SELECT * FROM BucketACLs WHERE Bucket='query-one'", "GranteeType", "Permission", "Bucket"));
	}

	@Test
	void bucketSettingsViewsGiveTheStoredDocuments() throws Exception {
		BucketSettingsStub stub = new BucketSettingsStub(0);
		try {
			String ns = " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"";
			put(stub, "cors", "<CORSConfiguration" + ns + "><CORSRule><ID>r1</ID><AllowedOrigin>https://a.example</AllowedOrigin><AllowedMethod>GET</AllowedMethod>"
					+ "<MaxAgeSeconds>300</MaxAgeSeconds><AllowedHeader>*</AllowedHeader><ExposeHeader>ETag</ExposeHeader></CORSRule>"
					+ "<CORSRule><ID>r2</ID><AllowedOrigin>*</AllowedOrigin><AllowedMethod>PUT</AllowedMethod></CORSRule></CORSConfiguration>");
			put(stub, "lifecycle", "<LifecycleConfiguration" + ns + "><Rule><ID>archive</ID><Filter><Prefix>logs/</Prefix></Filter><Status>Enabled</Status>"
					+ "<Transition><Days>30</Days><StorageClass>GLACIER</StorageClass></Transition><Expiration><Days>365</Days></Expiration></Rule>"
					+ "<Rule><ID>tmp</ID><Filter><Prefix>tmp/</Prefix></Filter><Status>Disabled</Status><Expiration><Days>7</Days></Expiration></Rule></LifecycleConfiguration>");
			for (String[] a : new String[][] { { "a1", "<Prefix>docs/</Prefix>", "dest", "out/" }, { "a2", "<And><Prefix>img/</Prefix><Tag><Key>k</Key><Value>v</Value></Tag></And>", "dest2", "out2/" } }) {
				put(stub, "analytics&id=" + a[0], "<AnalyticsConfiguration" + ns + "><Id>" + a[0] + "</Id><Filter>" + a[1] + "</Filter><StorageClassAnalysis><DataExport>"
						+ "<OutputSchemaVersion>V_1</OutputSchemaVersion><Destination><S3BucketDestination><Format>CSV</Format><Bucket>arn:aws:s3:::" + a[2]
						+ "</Bucket><Prefix>" + a[3] + "</Prefix></S3BucketDestination></Destination></DataExport></StorageClassAnalysis></AnalyticsConfiguration>");
			}
			for (String[] i : new String[][] { { "i1", "true", "CSV", "<SSE-S3/>", "Daily", "All" }, { "i2", "false", "ORC", "<SSE-KMS><KeyId>key-1</KeyId></SSE-KMS>", "Weekly", "Current" } }) {
				put(stub, "inventory&id=" + i[0], "<InventoryConfiguration" + ns + "><Id>" + i[0] + "</Id><IsEnabled>" + i[1] + "</IsEnabled><Destination><S3BucketDestination><Format>"
						+ i[2] + "</Format><Bucket>arn:aws:s3:::inv-" + i[0] + "</Bucket><Encryption>" + i[3] + "</Encryption></S3BucketDestination></Destination><Schedule><Frequency>"
						+ i[4] + "</Frequency></Schedule><IncludedObjectVersions>" + i[5] + "</IncludedObjectVersions></InventoryConfiguration>");
			}
			put(stub, "replication", "<ReplicationConfiguration" + ns + "><Role>arn:aws:iam::1:role/r</Role><Rule><ID>rep1</ID><Priority>1</Priority><Status>Enabled</Status>"
					+ "<DeleteMarkerReplication><Status>Disabled</Status></DeleteMarkerReplication><Destination><Bucket>arn:aws:s3:::dst</Bucket></Destination></Rule>"
					+ "<Rule><ID>rep2</ID><Priority>2</Priority><Status>Disabled</Status><DeleteMarkerReplication><Status>Enabled</Status></DeleteMarkerReplication>"
					+ "<Destination><Bucket>arn:aws:s3:::dst2</Bucket></Destination></Rule></ReplicationConfiguration>");
			put(stub, "publicAccessBlock", "<PublicAccessBlockConfiguration" + ns + "><BlockPublicAcls>true</BlockPublicAcls><IgnorePublicAcls>false</IgnorePublicAcls>"
					+ "<BlockPublicPolicy>true</BlockPublicPolicy><RestrictPublicBuckets>false</RestrictPublicBuckets></PublicAccessBlockConfiguration>");
			String url = "jdbc:amazons3:AWSAccessKey=k;AWSSecretKey=s;CustomURL=" + stub.endpoint() + ";";
			assertEquals(List.of("r1,https://a.example,GET,300,*,ETag,settings", "r2,*,PUT,null,null,null,settings"),
					rowsAt(url, "SELECT * FROM BucketCORS WHERE Bucket='settings'"));
			assertEquals(List.of("archive,logs/,Enabled,30,GLACIER,365,settings", "tmp,tmp/,Disabled,null,null,7,settings"),
					rowsAt(url, "SELECT * FROM BucketLifecycle WHERE Bucket='settings'"));
			assertEquals(List.of("a1,docs/,V_1,arn:aws:s3:::dest,CSV,out/,settings", "a2,img/,V_1,arn:aws:s3:::dest2,CSV,out2/,settings"),
					rowsAt(url, "SELECT * FROM BucketAnalytics WHERE Bucket='settings'"));
			assertEquals(List.of("i1,true,CSV,arn:aws:s3:::inv-i1,,Daily,All,settings", "i2,false,ORC,arn:aws:s3:::inv-i2,key-1,Weekly,Current,settings"),
					rowsAt(url, "SELECT * FROM BucketInventory WHERE Bucket='settings'"));
			assertEquals(List.of("rep1,1,Enabled,Disabled,arn:aws:s3:::dst,settings", "rep2,2,Disabled,Enabled,arn:aws:s3:::dst2,settings"),
					rowsAt(url, "SELECT * FROM BucketReplication WHERE Bucket='settings'"));
			assertEquals(List.of("true,false,true,false,settings"), rowsAt(url, "SELECT * FROM PublicAccessBlock WHERE Bucket='settings'"));
			// a bucket that holds no such document
			SQLException e = assertThrows(SQLException.class, () -> rowsAt(url, "SELECT * FROM BucketCORS WHERE Bucket='bare'"));
			assertEquals("NoSuchCORSConfiguration: The CORS configuration does not exist", e.getMessage());
		} finally {
			stub.stop();
		}
	}

	/** Stores a settings document of the bucket "settings" with a plain PUT, as curl would. */
	private static void put(BucketSettingsStub stub, String subresource, String xml) throws Exception {
		HttpResponse<String> answer = HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(URI.create(stub.endpoint() + "settings?" + subresource))
				.PUT(java.net.http.HttpRequest.BodyPublishers.ofString(xml)).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, answer.statusCode());
	}

	@Test
	void inListGivesEachRowOnce() throws Exception {
		assertEquals(List.of("query-one", "query-two"), rows("SELECT Bucket FROM Buckets WHERE Bucket IN ('query-one', 'query-two', 'no-such')", "Bucket"));
		assertEquals(List.of("a.txt", "dir/b.txt"), rows("SELECT Object FROM AllObjects WHERE Bucket IN ('query-one', 'query-one')", "Object"));
		assertEquals(List.of("a.txt"), rows("SELECT Object FROM AllObjects WHERE Bucket = 'query-one' AND Size IN (NULL, 5)", "Object"));
	}

	@Test
	void whereOnAnUnknownColumnIsRefused() {
		SQLException e = assertThrows(SQLException.class, () -> rows("SELECT Bucket FROM Buckets WHERE NoSuchColumn = 'x'", "Bucket"));
		assertEquals("The column 'NoSuchColumn' was not found.", e.getMessage());
	}

	@Test
	void sysDataGivesTheNamedTable() throws Exception {
		assertEquals(rows("SELECT * FROM AllObjects WHERE Bucket='query-one'"),
				rows("SELECT * FROM sys_data WHERE [Table]='AllObjects' AND Bucket='query-one'"));
		SQLException unknown = assertThrows(SQLException.class, () -> rows("SELECT * FROM sys_data WHERE [Table]='NoSuch'"));
		assertEquals("Table 'NoSuch' not found.", unknown.getMessage());
		SQLException missing = assertThrows(SQLException.class, () -> rows("SELECT * FROM sys_data"));
		assertEquals("Table '' not found.", missing.getMessage());
	}

	@Test
	void federatedViewNeedsABucketFilter() {
		SQLException e = assertThrows(SQLException.class, () -> rows("SELECT * FROM AllObjects", "Object"));
		assertEquals("The table AllObjects needs a filter on bucket, as in WHERE bucket = 'value' or bucket IN ('value', ...).", e.getMessage());
	}
}
