package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.jclouds.blobstore.BlobStore;
import org.junit.jupiter.api.Test;

/** The driver's WHERE filter compares strings as SQL pads them: trailing spaces do not count. */
class TrailingSpaceComparatorTest {
	@Test
	void trailingSpacesDoNotCountInAStringComparison() throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "padded-one");
		store.putBlob("padded-one", store.blobBuilder("a.txt").payload("hello").build());
		store.putBlob("padded-one", store.blobBuilder("b.txt").payload("hello").build());
		try (Connection c = DriverManager.getConnection(S3ProxyServer.jdbcUrl());
				ResultSet rs = c.createStatement().executeQuery("SELECT Object FROM [padded-one].Objects WHERE Object = 'A.txt   '")) {
			assertTrue(rs.next());
			assertEquals("a.txt", rs.getString("Object"));
			assertFalse(rs.next());
		}
	}
}
