package GarleDex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Random;

import org.jclouds.blobstore.BlobStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** UploadObject against S3Proxy: a single PUT below the part size, a multipart upload above it. */
class UploadObjectOperationTest {
	private static ArrayList<RequestParams> upload(String... inputs) throws Exception {
		RequestParams input = new RequestParams();
		input.set("operationname", "UploadObject");
		for (int i = 0; i < inputs.length; i += 2) {
			input.set(inputs[i], inputs[i + 1]);
		}
		ConnectionConfig connection = new ConnectionConfig("AWSAccessKey=" + S3ProxyServer.IDENTITY + ";AWSSecretKey="
				+ S3ProxyServer.CREDENTIAL + ";CustomURL=" + S3ProxyServer.endpoint() + ";");
		return new OperationRequest().run(connection, null, null, "UploadObject", input);
	}

	private static byte[] stored(BlobStore store, String bucket, String key) throws Exception {
		return store.getBlob(bucket, key).getPayload().openStream().readAllBytes();
	}

	@Test
	void smallFileInOnePut(@TempDir Path dir) throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "up-small");
		Path file = Files.writeString(dir.resolve("small.txt"), "small content");
		ArrayList<RequestParams> rows = upload("Bucket", "up-small", "LocalFilePath", file.toString(), "FolderPath", "docs");
		assertEquals("docs/small.txt", rows.get(0).get("Object"));
		assertEquals("Success", rows.get(0).get("Status"));
		assertArrayEquals("small content".getBytes(StandardCharsets.UTF_8), stored(store, "up-small", "docs/small.txt"));
	}

	@Test
	void largeFileInParts(@TempDir Path dir) throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "up-large");
		byte[] data = new byte[6 * 1024 * 1024];
		new Random(5).nextBytes(data);
		Path file = Files.write(dir.resolve("large.bin"), data);
		upload("Bucket", "up-large", "LocalFilePath", file.toString(), "ChunkSize", "5");
		assertArrayEquals(data, stored(store, "up-large", "large.bin"));
		// S3 gives a multipart object the ETag "md5-of-the-parts' md5s"-"part count"
		String etag = store.blobMetadata("up-large", "large.bin").getETag();
		assertTrue(etag.endsWith("-2\""), etag);
	}

	@Test
	void aggregateOfFiles(@TempDir Path dir) throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "up-aggregate");
		Path a = Files.writeString(dir.resolve("a.txt"), "A");
		Path b = Files.writeString(dir.resolve("b.txt"), "B");
		String json = "[{\"LocalFilePath\": \"" + a.toString().replace("\\", "\\\\") + "\"}, {\"LocalFilePath\": \"" + b.toString().replace("\\", "\\\\") + "\", \"Access\": \"PRIVATE\"}]";
		assertEquals(2, upload("Bucket", "up-aggregate", "ObjectInformationAggregate", json).size());
		String xml = "<Rows><ObjectInformationAggregate><LocalFilePath>" + a + "</LocalFilePath></ObjectInformationAggregate></Rows>";
		assertEquals("x/a.txt", upload("Bucket", "up-aggregate", "FolderPath", "x", "ObjectInformationAggregate", xml).get(0).get("Object"));
		assertArrayEquals("B".getBytes(StandardCharsets.UTF_8), stored(store, "up-aggregate", "b.txt"));
	}

	@Test
	void missingSource() {
		EngineException e = assertThrows(EngineException.class, () -> upload("Bucket", "up-small"));
		assertEquals("To perform 'UploadObject' operation 'Bucket' and either 'LocalFilePath', both 'Content' and 'FileName', or 'ObjectInformationAggregate' need to be specified.", e.getMessage());
	}
}
