package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.jclouds.blobstore.BlobStore;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sts.StsStub;

/** The catalog's stored procedures, INSERT and DELETE, through the driver, against the S3 stand-in. */
class ProcedureTest {
	private static BlobStore store;

	@BeforeAll
	static void bucket() throws Exception {
		store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "proc-data");
	}

	private static Connection connect() throws Exception {
		return DriverManager.getConnection(S3ProxyServer.jdbcUrl());
	}

	/** The first row's value of a column. */
	private static String first(Connection c, String sql, String column) throws Exception {
		try (ResultSet rs = c.createStatement().executeQuery(sql)) {
			assertTrue(rs.next(), sql + " gave no row");
			return rs.getString(column);
		}
	}

	private static void put(String key, String content) {
		store.putBlob("proc-data", store.blobBuilder(key).payload(content).build());
	}

	@Test
	void createAndDeleteBucket() throws Exception {
		try (Connection c = connect()) {
			assertEquals("Success", first(c, "EXEC CreateBucket Bucket='proc-made'", "Status"));
			assertTrue(store.containerExists("proc-made"));
			try (CallableStatement call = c.prepareCall("{call DeleteBucket(?)}")) {
				call.setString(1, "proc-made");
				try (ResultSet rs = call.executeQuery()) {
					assertTrue(rs.next());
					assertEquals("proc-made", rs.getString("Bucket"));
				}
			}
			assertFalse(store.containerExists("proc-made"));
			SQLException e = assertThrows(SQLException.class, () -> first(c, "EXEC CreateBucket Bucket=''", "Status"));
			assertEquals("Bucket parameter shouldn't be empty.", e.getMessage());
		}
	}

	@Test
	void copyMoveAndDeleteObject() throws Exception {
		put("copy-me.txt", "copied");
		try (Connection c = connect()) {
			first(c, "EXEC CopyObject BucketSource='proc-data', ObjectSource='copy-me.txt', BucketDestination='proc-data', ObjectDestination='copy.txt'", "Status");
			assertTrue(store.blobExists("proc-data", "copy.txt"));
			first(c, "EXEC MoveObject BucketSource='proc-data', ObjectSource='copy.txt', BucketDestination='proc-data', ObjectDestination='moved.txt'", "Status");
			assertFalse(store.blobExists("proc-data", "copy.txt"));
			assertTrue(store.blobExists("proc-data", "moved.txt"));
			first(c, "EXEC DeleteObject Bucket='proc-data', Object='moved.txt'", "Status");
			assertFalse(store.blobExists("proc-data", "moved.txt"));
		}
	}

	@Test
	void objectAclsReadAndWritten() throws Exception {
		put("acl.txt", "x");
		try (Connection c = connect()) {
			assertEquals("Success", first(c, "EXEC PutObjectAcl Bucket='proc-data', Key='acl.txt', ACL='public-read'", "Status"));
			assertEquals("Success", first(c, "EXEC PutBucketAcl Bucket='proc-data', ACL='private'", "Status"));
			assertEquals("FULL_CONTROL", first(c, "EXEC GetObjectACL Bucket='proc-data', Object='acl.txt'", "Permission"));
		}
	}

	@Test
	void uploadDownloadAndPresign(@TempDir Path dir) throws Exception {
		Path file = Files.writeString(dir.resolve("up.txt"), "uploaded");
		Path out = Files.createDirectory(dir.resolve("out"));
		try (Connection c = connect()) {
			first(c, "EXEC UploadObject Bucket='proc-data', LocalFilePath='" + file + "'", "Status");
			assertTrue(store.blobExists("proc-data", "up.txt"));
			first(c, "EXEC DownloadObjects Bucket='proc-data', Object='up.txt', LocalFolderPath='" + out + "'", "Status");
			assertEquals("uploaded", Files.readString(out.resolve("up.txt")));
			String url = first(c, "EXEC GeneratePresignedURL Bucket='proc-data', Object='up.txt', Expires='60', AWSRegion='us-east-1'", "URL");
			HttpResponse<String> got = HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(URI.create(url)).build(),
					HttpResponse.BodyHandlers.ofString());
			assertEquals("uploaded", got.body());
		}
	}

	@Test
	void streamInputAndOutput() throws Exception {
		try (Connection c = connect()) {
			first(c, "EXEC UploadObject Bucket='proc-data', Content='as text', FileName='text.txt'", "Status");
			assertEquals("as text", new String(store.getBlob("proc-data", "text.txt").getPayload().openStream().readAllBytes()));
			try (PreparedStatement up = c.prepareStatement("EXEC UploadObject Bucket='proc-data', Content=?, FileName='streamed.txt'")) {
				up.setBinaryStream(1, new ByteArrayInputStream("streamed".getBytes()));
				up.executeQuery().close();
			}
			ByteArrayOutputStream sink = new ByteArrayOutputStream();
			try (PreparedStatement down = c.prepareStatement("EXEC DownloadObjects Bucket='proc-data', Object='streamed.txt', FileStream=?")) {
				down.setObject(1, sink);
				down.executeQuery().close();
			}
			assertEquals("streamed", sink.toString());
		}
	}

	@Test
	void testConnectionAndClearCache() throws Exception {
		try (Connection c = connect()) {
			try (ResultSet rs = c.createStatement().executeQuery("SELECT * FROM sys_connect")) {
				assertTrue(rs.next());
			}
			c.createStatement().execute("EXEC sys_ClearMetadataCache");
		}
	}

	@Test
	void insertAndDeleteFollowTheTablesFlags() throws Exception {
		put("gone.txt", "x");
		try (Connection c = connect()) {
			assertEquals(1, c.createStatement().executeUpdate("INSERT INTO Buckets (Bucket) VALUES ('proc-inserted')"));
			assertTrue(store.containerExists("proc-inserted"));
			assertEquals(1, c.createStatement().executeUpdate("DELETE FROM [proc-data].Objects WHERE Object = 'gone.txt'"));
			assertFalse(store.blobExists("proc-data", "gone.txt"));
			SQLException e = assertThrows(SQLException.class,
					() -> c.createStatement().executeUpdate("INSERT INTO BucketACLs (Bucket) VALUES ('proc-data')"));
			assertEquals("'INSERT' is not supported by this table", e.getMessage());
		}
	}

	@Test
	void oauthAndLicenceProceduresEndAsTheCodeEndsThem() throws Exception {
		try (Connection c = connect()) {
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC GetOAuthAccessToken"));
			assertEquals("getoauthaccesstoken operation is not supported.", e.getMessage());
			assertThrows(SQLException.class, () -> c.createStatement().execute("EXEC sys_ActivateLicense ProductKey='any', FileLocation='" + new File("target").getAbsolutePath() + "'"));
		}
	}

	@Test
	void callerIdentityOfTheAccessKey() throws Exception {
		StsStub sts = new StsStub();
		try (Connection c = DriverManager.getConnection("jdbc:amazons3:AWSAccessKey=AKIDCALLER;AWSSecretKey=secret;STSEndpointOverride="
				+ sts.endpoint() + ";")) {
			assertEquals("AIDAAKIDCALLER", first(c, "EXEC GetCallerIdentity", "UserId"));
		}
		try (Connection c = DriverManager.getConnection("jdbc:amazons3:AuthScheme=AwsEC2Roles;STSEndpointOverride=" + sts.endpoint() + ";")) {
			SQLException e = assertThrows(SQLException.class, () -> first(c, "EXEC GetCallerIdentity", "Arn"));
			assertEquals("AWSAccessKey parameter shouldn't be empty.", e.getMessage());
		} finally {
			sts.stop();
		}
	}

	@Test
	void permissionsStayInForce(@TempDir Path dir) throws Exception {
		Path file = Files.writeString(dir.resolve("denied.txt"), "x");
		try (Connection c = DriverManager.getConnection(S3ProxyServer.jdbcUrl() + "Readonly=true;")) {
			SQLException e = assertThrows(SQLException.class, () -> first(c, "EXEC CreateBucket Bucket='proc-denied'", "Status"));
			assertEquals("The CreateBucket operation is not allowed: the connection does not grant the Insert permission.", e.getMessage());
		}
		try (Connection c = DriverManager.getConnection(S3ProxyServer.jdbcUrl() + "ProviderPermissions=Insert,Delete;")) {
			SQLException e = assertThrows(SQLException.class,
					() -> first(c, "EXEC UploadObject Bucket='proc-data', LocalFilePath='" + file + "'", "Status"));
			assertEquals("The UploadObject operation is not allowed: the connection does not grant the DiskIO permission.", e.getMessage());
		}
		assertFalse(store.containerExists("proc-denied"));
		assertFalse(store.blobExists("proc-data", "denied.txt"));
	}
}
