package GarleDex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.domain.BlobAccess;
import org.jclouds.blobstore.domain.ContainerAccess;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** The stored procedures that OperationResolver resolves, run against S3Proxy. */
class StoredProcedureOperationsTest {
	private static final String S3PROXY_OWNER = "75aa57f09aa0c8caeab4f8c24e99d10f8e7faeebf76c078efc7c6caea54ba06a";

	private static ConnectionConfig connection(String secret) throws Exception {
		return new ConnectionConfig("AWSAccessKey=" + S3ProxyServer.IDENTITY + ";AWSSecretKey=" + secret + ";CustomURL=" + S3ProxyServer.endpoint() + ";");
	}

	/** Runs the procedure with the inputs (name, value, ...) on the connection; gives its rows. */
	private static ArrayList<RequestParams> exec(ConnectionConfig connection, String procedure, String... inputs) throws Exception {
		RequestParams input = new RequestParams();
		input.set("operationname", procedure);
		for (int i = 0; i < inputs.length; i += 2) {
			input.set(inputs[i], inputs[i + 1]);
		}
		return new OperationRequest().run(connection, null, null, procedure, input);
	}

	private static ArrayList<RequestParams> exec(String procedure, String... inputs) throws Exception {
		return exec(connection(S3ProxyServer.CREDENTIAL), procedure, inputs);
	}

	private static BlobStore bucketWith(String bucket, String... keys) throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, bucket);
		for (String key : keys) {
			store.putBlob(bucket, store.blobBuilder(key).payload("data of " + key).build());
		}
		return store;
	}

	private static String content(BlobStore store, String bucket, String key) throws Exception {
		return new String(store.getBlob(bucket, key).getPayload().openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void assertError(String message, Executable call) {
		assertEquals(message, assertThrows(EngineException.class, call).getMessage());
	}

	@Test
	void createBucket() throws Exception {
		ArrayList<RequestParams> rows = exec("CreateBucket", "Bucket", "ops-created");
		assertTrue(S3ProxyServer.blobStore().containerExists("ops-created"));
		assertEquals("ops-created", rows.get(0).get("Bucket"));
		assertEquals("Success", rows.get(0).get("Status"));
		assertError("Bucket parameter shouldn't be empty.", () -> exec("CreateBucket", "Bucket", ""));
	}

	@Test
	void deleteBucket() throws Exception {
		BlobStore store = bucketWith("ops-doomed");
		assertEquals("Success", exec("DeleteBucket", "Bucket", "ops-doomed").get(0).get("Status"));
		assertFalse(store.containerExists("ops-doomed"));
		EngineException bad = assertThrows(EngineException.class, () -> exec("DeleteBucket", "Bucket", "Not_A_Bucket"));
		assertTrue(bad.getMessage().startsWith("The value supplied for 'Bucket' is not a valid S3 bucket name."), bad.getMessage());
	}

	@Test
	void deleteObject() throws Exception {
		BlobStore store = bucketWith("ops-delobj", "a/gone.txt");
		assertEquals("Success", exec("DeleteObject", "Bucket", "ops-delobj", "Object", "a/gone.txt").get(0).get("Status"));
		assertFalse(store.blobExists("ops-delobj", "a/gone.txt"));
		assertError("Object parameter shouldn't be empty.", () -> exec("DeleteObject", "Bucket", "ops-delobj"));
	}

	@Test
	void copyObject() throws Exception {
		BlobStore store = bucketWith("ops-copysrc", "dir/my file.txt");
		bucketWith("ops-copydst");
		exec("CopyObject", "BucketSource", "ops-copysrc", "ObjectSource", "dir/my file.txt", "BucketDestination", "ops-copydst");
		assertEquals("data of dir/my file.txt", content(store, "ops-copydst", "dir/my file.txt"));
		assertTrue(store.blobExists("ops-copysrc", "dir/my file.txt"));
		assertError("BucketDestination parameter shouldn't be empty.",
				() -> exec("CopyObject", "BucketSource", "ops-copysrc", "ObjectSource", "dir/my file.txt"));
	}

	@Test
	void moveObject() throws Exception {
		BlobStore store = bucketWith("ops-movesrc", "moving.txt");
		bucketWith("ops-movedst");
		ArrayList<RequestParams> rows = exec("MoveObject", "BucketSource", "ops-movesrc", "ObjectSource", "moving.txt", "BucketDestination", "ops-movedst",
				"ObjectDestination", "moved.txt");
		assertEquals("Success", rows.get(0).get("Status"));
		assertEquals("data of moving.txt", content(store, "ops-movedst", "moved.txt"));
		assertFalse(store.blobExists("ops-movesrc", "moving.txt"));
		assertError("ObjectSource parameter shouldn't be empty.", () -> exec("MoveObject", "BucketSource", "ops-movesrc", "BucketDestination", "ops-movedst"));
	}

	@Test
	void getObjectAcl() throws Exception {
		bucketWith("ops-getacl", "acl.txt");
		RequestParams grant = exec("GetObjectACL", "Bucket", "ops-getacl", "Object", "acl.txt").get(0);
		assertEquals("FULL_CONTROL", grant.get("Permission"));
		assertEquals("CanonicalUser", grant.get("GranteeType"));
		assertFalse(CommonUtils.isEmpty(grant.get("GranteeId")));
		assertError("Object parameter shouldn't be empty.", () -> exec("GetObjectACL", "Bucket", "ops-getacl"));
	}

	@Test
	void putObjectAcl() throws Exception {
		BlobStore store = bucketWith("ops-putobjacl", "shared.txt");
		exec("PutObjectAcl", "Bucket", "ops-putobjacl", "Key", "shared.txt", "ACL", "public-read");
		assertEquals(BlobAccess.PUBLIC_READ, store.getBlobAccess("ops-putobjacl", "shared.txt"));
		assertError("Key parameter shouldn't be empty.", () -> exec("PutObjectAcl", "Bucket", "ops-putobjacl", "ACL", "public-read"));
	}

	@Test
	void putBucketAcl() throws Exception {
		BlobStore store = bucketWith("ops-putbktacl");
		// S3Proxy takes a policy from its one owner that keeps the owner's full control
		String grantee = "<Grantee xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=";
		String policy = "<AccessControlPolicy><Owner><ID>" + S3PROXY_OWNER + "</ID></Owner><AccessControlList>"
				+ "<Grant>" + grantee + "\"CanonicalUser\"><ID>" + S3PROXY_OWNER + "</ID></Grantee><Permission>FULL_CONTROL</Permission></Grant>"
				+ "<Grant>" + grantee + "\"Group\"><URI>http://acs.amazonaws.com/groups/global/AllUsers</URI></Grantee><Permission>READ</Permission></Grant>"
				+ "</AccessControlList></AccessControlPolicy>";
		exec("PutBucketAcl", "Bucket", "ops-putbktacl", "AccessControlPolicy", policy);
		assertEquals(ContainerAccess.PUBLIC_READ, store.getContainerAccess("ops-putbktacl"));
		EngineException bad = assertThrows(EngineException.class, () -> exec("PutBucketAcl", "Bucket", "ops-putbktacl", "ACL", "everyone"));
		assertTrue(bad.getMessage().startsWith("ACL must be one of"), bad.getMessage());
	}

	@Test
	void testConnection() throws Exception {
		assertEquals("true", exec("TestConnection").get(0).get("Success"));
		assertThrows(EngineException.class, () -> exec(connection("wrong-secret"), "TestConnection"));
	}

	@Test
	void downloadObjects(@TempDir Path dir) throws Exception {
		bucketWith("ops-download", "logs/a.log", "logs/b.log", "notes.txt");
		String folder = dir.resolve("out").toString();
		ArrayList<RequestParams> rows = exec("DownloadObjects", "Bucket", "ops-download", "Object", "logs/*.log", "LocalFolderPath", folder, "CreateFolders",
				"true");
		assertEquals(2, rows.size());
		File a = new File(folder, "logs" + File.separator + "a.log");
		assertEquals(a.getPath(), rows.get(0).get("LocalFile"));
		assertEquals("Success", rows.get(0).get("Status"));
		assertArrayEquals("data of logs/a.log".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(a.toPath()));
		assertTrue(new File(folder, "logs" + File.separator + "b.log").exists());
		assertError("Bucket parameter shouldn't be empty.", () -> exec("DownloadObjects", "LocalFolderPath", folder));
	}
}
