package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;

import org.jclouds.blobstore.BlobStore;
import org.junit.jupiter.api.Test;

/** GeneratePresignedURL: the URL fetches the object from S3Proxy with a plain GET. */
class UrlAttributeHandlerTest {
	@Test
	void presignedUrlFetchesTheObject() throws Exception {
		BlobStore store = S3ProxyServer.blobStore();
		store.createContainerInLocation(null, "url-bucket");
		store.putBlob("url-bucket", store.blobBuilder("dir/shared file.txt").payload("presigned content").build());
		RequestParams input = new RequestParams();
		input.set("operationname", "GeneratePresignedURL");
		input.set("Bucket", "url-bucket");
		input.set("Object", "dir/shared file.txt");
		input.set("Expires", "600");
		ConnectionConfig connection = new ConnectionConfig("AWSAccessKey=" + S3ProxyServer.IDENTITY + ";AWSSecretKey="
				+ S3ProxyServer.CREDENTIAL + ";CustomURL=" + S3ProxyServer.endpoint() + ";");
		ArrayList<RequestParams> rows = new OperationRequest().run(connection, null, null, "GeneratePresignedURL", input);

		HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(rows.get(0).get("URL"))).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, answer.statusCode(), answer.body());
		assertEquals("presigned content", answer.body());
	}
}
