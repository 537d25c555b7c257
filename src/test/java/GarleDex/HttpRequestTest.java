package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HttpRequestTest {
	private static ConnectionConfig config;

	@BeforeAll
	static void buckets() throws Exception {
		config = new ConnectionConfig(S3ProxyServer.jdbcUrl().substring("jdbc:amazons3:".length()));
		for (String bucket : new String[] { "http-a", "http-b" }) {
			send("put", bucket, "", null, null);
		}
		for (String key : new String[] { "k1", "k2", "dir/a b.txt" }) {
			send("put", "http-a", key, key.getBytes(StandardCharsets.UTF_8), null);
		}
	}

	/**
	 * Sends a request; paths are the repeat element, the xpath of "Name", the page token's and the
	 * page size of a ListObjectsV2. The rows come back as their values of "Name".
	 */
	private static ArrayList<String> send(String method, String bucket, String object, byte[] body, String subresource, String... paths)
			throws Exception {
		RequestParams params = new RequestParams();
		params.set("AccessKey", S3ProxyServer.IDENTITY);
		params.set("SecretKey", S3ProxyServer.CREDENTIAL);
		params.set("CustomURL", S3ProxyServer.endpoint());
		params.set("bucket", bucket);
		params.set("object", object);
		ServiceClient client = new ServiceClient(params);
		client.setAttribute("connection", config);
		ArrayList<NameValuePair> query = new ArrayList<NameValuePair>();
		if (paths.length > 3) {
			query.add(new NameValuePair("list-type", "2"));
			query.add(new NameValuePair("max-keys", paths[3]));
		}
		HttpRequest request = new HttpRequest.Builder(client, params, method).setQueryParams(query).subresource(subresource).body(body).build();
		request.setBody(body);
		ArrayList<String> rows = new ArrayList<String>();
		if (paths.length > 0) {
			request.setRootXPath(paths[0]);
			request.addColumn("Name", paths[1]);
		}
		request.execute(method, new ResponseHandler() {
			@Override
			public void handle(ServiceClient c) {
				rows.add(c.getCurrentRow().get("Name"));
			}
		}, paths.length > 2 ? paths[2] : null);
		return rows;
	}

	@Test
	void listsBucketsAsRows() throws Exception {
		ArrayList<String> rows = send("get", "", "", null, null, "/ListAllMyBucketsResult/Buckets/Bucket/",
				"/ListAllMyBucketsResult/Buckets/Bucket/Name");
		assertTrue(rows.contains("http-a") && rows.contains("http-b"), rows.toString());
	}

	@Test
	void followsPageTokens() throws Exception {
		ArrayList<String> rows = send("get", "http-a", "", null, null, "/ListBucketResult/Contents/", "/ListBucketResult/Contents/Key",
				"/ListBucketResult/NextContinuationToken/", "2");
		assertEquals("[dir/a b.txt, k1, k2]", rows.toString());
	}

	@Test
	void readsAttributesWithAPrefix() throws Exception {
		ArrayList<String> rows = send("get", "http-a", "", null, "acl", "/AccessControlPolicy/AccessControlList/Grant/",
				"/AccessControlPolicy/AccessControlList/Grant/Grantee@type");
		assertEquals("[CanonicalUser]", rows.toString());
	}

	@Test
	void errorCarriesTheS3Message() {
		EngineException e = assertThrows(EngineException.class, () -> send("get", "http-missing", "", null, null));
		assertTrue(e.getMessage().contains("NoSuchBucket: The specified bucket does not exist"), e.getMessage());
	}

	@Test
	void presignedUrlIsFetchedWithAPlainGet() throws Exception {
		RequestParams params = new RequestParams();
		params.set("CustomURL", S3ProxyServer.endpoint());
		params.set("bucket", "http-a");
		params.set("object", "dir/a b.txt");
		params.set("expires", "600");
		params.set("AWSRegion", "OREGON");
		String url = HeaderUtils.presignedUrl(config, params);
		HttpResponse<String> answer = HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, answer.statusCode(), answer.body());
		assertEquals("dir/a b.txt", answer.body());
	}
}
