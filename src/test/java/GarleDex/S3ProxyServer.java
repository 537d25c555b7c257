package GarleDex;

import java.net.URI;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;

/**
 * The S3 stand-in for tests: one S3Proxy on 127.0.0.1 with an in-memory store and a fixed
 * identity and credential, started on first use and shared by all tests.
 */
final class S3ProxyServer {
	static final String IDENTITY = "local-identity";
	static final String CREDENTIAL = "local-credential";
	private static S3Proxy proxy;
	private static BlobStore store;

	private S3ProxyServer() {
	}

	/** The stand-in's endpoint, such as http://127.0.0.1:PORT. */
	static synchronized String endpoint() throws Exception {
		if (proxy == null) {
			BlobStoreContext context = ContextBuilder.newBuilder("transient")
					.credentials(IDENTITY, CREDENTIAL).build(BlobStoreContext.class);
			store = context.getBlobStore();
			proxy = S3Proxy.builder().blobStore(store)
					.endpoint(URI.create("http://127.0.0.1:0"))
					// S3 takes the x-amz-security-token of temporary credentials; the stand-in would refuse it
					.ignoreUnknownHeaders(true)
					.awsAuthentication(AuthenticationType.AWS_V2_OR_V4, IDENTITY, CREDENTIAL).build();
			proxy.start();
			while (!"STARTED".equals(proxy.getState())) Thread.sleep(10);
		}
		return "http://127.0.0.1:" + proxy.getPort();
	}

	/** The stand-in's store, to set up and check what S3 holds. */
	static BlobStore blobStore() throws Exception {
		endpoint();
		return store;
	}

	/** A driver URL with the stand-in's credentials and endpoint. */
	static String jdbcUrl() throws Exception {
		return "jdbc:amazons3:AWSAccessKey=" + IDENTITY + ";AWSSecretKey=" + CREDENTIAL + ";CustomURL=" + endpoint() + ";";
	}
}
