package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.jclouds.blobstore.BlobStore;
import org.junit.jupiter.api.Test;

/** INSERT and DELETE as the tables' flags allow them, run through the resolver against S3Proxy. */
class TableWriteOperationsTest {
	/** Runs the statement on the table with the input item (name, value, ...) the engine would give. */
	private static ArrayList<RequestParams> run(String sql, String table, String... inputs) throws Exception {
		RequestParams input = new RequestParams();
		for (int i = 0; i < inputs.length; i += 2) {
			input.set(inputs[i], inputs[i + 1]);
		}
		ConnectionConfig connection = new ConnectionConfig("AWSAccessKey=" + S3ProxyServer.IDENTITY + ";AWSSecretKey="
				+ S3ProxyServer.CREDENTIAL + ";CustomURL=" + S3ProxyServer.endpoint() + ";");
		return new OperationRequest().run(connection, SqlParser.parse(sql, null), "Information", table, input);
	}

	@Test
	void insertIntoBucketsCreatesTheBucket() throws Exception {
		ArrayList<RequestParams> rows = run("INSERT INTO Buckets (Bucket) VALUES ('tw-inserted')", "Buckets", "Bucket", "tw-inserted");
		assertTrue(S3ProxyServer.blobStore().containerExists("tw-inserted"));
		assertEquals("tw-inserted", rows.get(0).get("Bucket"));
	}

	@Test
	void deleteFromAllObjectsDeletesTheObject() throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "tw-delete");
		store.putBlob("tw-delete", store.blobBuilder("a/gone.txt").payload("x").build());
		store.putBlob("tw-delete", store.blobBuilder("kept.txt").payload("x").build());
		ArrayList<RequestParams> rows = run("DELETE FROM AllObjects WHERE Bucket = 'tw-delete' AND Object = 'a/gone.txt'", "AllObjects",
				"Bucket", "tw-delete", "Object", "a/gone.txt");
		assertEquals("a/gone.txt", rows.get(0).get("Object"));
		assertFalse(store.blobExists("tw-delete", "a/gone.txt"));
		assertTrue(store.blobExists("tw-delete", "kept.txt"));
		EngineException noKey = assertThrows(EngineException.class, () -> run("DELETE FROM AllObjects WHERE Bucket = 'tw-delete'", "AllObjects", "Bucket", "tw-delete"));
		assertEquals("DELETE needs the object in its WHERE clause: Bucket = '...' AND Object = '...'.", noKey.getMessage());
	}

	@Test
	void deleteFromBucketsIsRefused() {
		EngineException e = assertThrows(EngineException.class, () -> run("DELETE FROM Buckets WHERE Bucket = 'tw-inserted'", "Buckets", "Bucket", "tw-inserted"));
		assertEquals("'DELETE' is not supported by this table", e.getMessage());
	}
}
