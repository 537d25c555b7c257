package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jclouds.blobstore.BlobStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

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
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(S3ProxyServer.jdbcUrl()); ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (String column : columns) {
					row.append(row.length() == 0 ? "" : ",").append(rs.getString(column));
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
	void unservedViewCarriesTheS3Error() {
		SQLException e = assertThrows(SQLException.class, () -> rows("SELECT * FROM BucketCORS WHERE Bucket='query-one'", "Id"));
		assertTrue(e.getMessage().startsWith("NotImplemented: "), e.getMessage());
	}

	@Test
	void federatedViewNeedsABucketFilter() {
		SQLException e = assertThrows(SQLException.class, () -> rows("SELECT * FROM AllObjects", "Object"));
		assertEquals("The table AllObjects needs a filter on bucket, as in WHERE bucket = 'value' or bucket IN ('value', ...).", e.getMessage());
	}
}
