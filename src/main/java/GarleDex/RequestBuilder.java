package GarleDex;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/** One HTTP request as it is sent with the JDK client: URL, headers and the Authorization. */
public class RequestBuilder {
	private final HttpClient client;
	private final Hashtable<String, String> headers = new Hashtable<String, String>();
	private final ArrayList<String> signedHeaders = new ArrayList<String>();
	private String url;

	/** The request's inputs and the connection's endpoint (CustomURL) name what it is for; the URL set later is whole. */
	public RequestBuilder(RequestParams params, String endpoint, HttpClient client) {
		this.client = client;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setAccept(String accept) {
		headers.put("Accept", accept);
	}

	/** The client does not follow redirects: S3's carry the bucket's region instead. */
	public void setFollowRedirects(boolean follow) {
	}

	public void setContentType(String contentType) {
		headers.put("Content-Type", contentType);
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public void setAuthorization(String authorization) {
		headers.put("Authorization", authorization);
	}

	/** Names of headers that carry signing data, as the caller marks them. */
	public ArrayList<String> getSignedHeaders() {
		return signedHeaders;
	}

	/** Sends the request with the method ("get", "put" ...) and body (none when null). */
	public HttpResponse<byte[]> send(String method, byte[] body) throws EngineException {
		java.net.http.HttpRequest.Builder b = java.net.http.HttpRequest.newBuilder(URI.create(url)).method(method.toUpperCase(),
				body == null ? java.net.http.HttpRequest.BodyPublishers.noBody() : java.net.http.HttpRequest.BodyPublishers.ofByteArray(body));
		for (Map.Entry<String, String> h : headers.entrySet()) {
			b.header(h.getKey(), h.getValue());
		}
		try {
			return client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray());
		} catch (IOException e) {
			throw ErrorFactory.wrap(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw ErrorFactory.wrap(e);
		}
	}
}
