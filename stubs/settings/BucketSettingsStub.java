/*
 * Stand-in for the S3 bucket settings that S3Proxy does not serve, on 127.0.0.1: the subresources
 * cors, lifecycle, replication and publicAccessBlock (one document a bucket) and analytics and
 * inventory (configurations by id). PUT stores the XML body as it comes and takes a plain request,
 * so that curl can fill it; GET checks the SigV4 Authorization form as stubs/sts does (it knows no
 * secrets, so not the signature's value) and answers what was stored as S3 does, or S3's error
 * document when nothing is. It takes every bucket to exist in us-east-1 (GET ?location), and
 * answers anything else with S3's NotImplemented. By hand: java settings.BucketSettingsStub [port]
 */
package settings;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class BucketSettingsStub {
	private static final Pattern AUTH = Pattern.compile(
			"AWS4-HMAC-SHA256 Credential=[^/]+/(\\d{8})/[a-z0-9-]+/s3/aws4_request, SignedHeaders=([a-z0-9;-]+), Signature=[0-9a-f]{64}");
	private static final String NS = "http://s3.amazonaws.com/doc/2006-03-01/";
	/** S3's error code and message for a bucket that holds no such document. */
	private static final Map<String, String[]> MISSING = Map.of(
			"cors", new String[] { "NoSuchCORSConfiguration", "The CORS configuration does not exist" },
			"lifecycle", new String[] { "NoSuchLifecycleConfiguration", "The lifecycle configuration does not exist" },
			"replication", new String[] { "ReplicationConfigurationNotFoundError", "The replication configuration was not found" },
			"publicAccessBlock", new String[] { "NoSuchPublicAccessBlockConfiguration", "The public access block configuration was not found" });
	/** The root of the list that answers the settings stored by id. */
	private static final Map<String, String> LISTS = Map.of("analytics", "ListBucketAnalyticsConfigurationsResult",
			"inventory", "ListInventoryConfigurationsResult");
	private final HttpServer server;
	/** The stored documents by "bucket?subresource", then by id ("" for the single documents). */
	private final Map<String, Map<String, String>> stored = new ConcurrentHashMap<String, Map<String, String>>();

	public BucketSettingsStub(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts it by hand, on the port given (else any); it runs until stopped. */
	public static void main(String[] args) throws IOException {
		System.out.println("Bucket settings stand-in on " + new BucketSettingsStub(args.length > 0 ? Integer.parseInt(args[0]) : 0).endpoint());
	}

	public String endpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String bucket = exchange.getRequestURI().getPath().replaceAll("^/|/$", "");
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		String sub = Stream.of("cors", "lifecycle", "replication", "publicAccessBlock", "analytics", "inventory", "location")
				.filter(query::containsKey).findFirst().orElse(null);
		String method = exchange.getRequestMethod();
		boolean byId = LISTS.containsKey(sub);
		String key = bucket + "?" + sub;
		if (bucket.isEmpty() || bucket.contains("/") || sub == null || !method.equals("GET") && !method.equals("PUT")
				|| method.equals("PUT") && (sub.equals("location") || byId && !query.containsKey("id"))) {
			send(exchange, 501, error("NotImplemented", "A header you provided implies functionality that is not implemented.", bucket));
		} else if (method.equals("PUT")) {
			String document = new String(body, StandardCharsets.UTF_8).replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
			stored.computeIfAbsent(key, k -> new ConcurrentSkipListMap<String, String>()).put(byId ? query.get("id") : "", document);
			send(exchange, 200, "");
		} else if (!signed(exchange)) {
			send(exchange, 403, error("AccessDenied", "Access Denied", bucket));
		} else if (sub.equals("location")) {
			send(exchange, 200, "<LocationConstraint xmlns=\"" + NS + "\"/>");
		} else if (byId) {
			String list = LISTS.get(sub);
			send(exchange, 200, "<" + list + " xmlns=\"" + NS + "\"><IsTruncated>false</IsTruncated>"
					+ String.join("", stored.getOrDefault(key, Map.of()).values()) + "</" + list + ">");
		} else if (!stored.containsKey(key)) {
			send(exchange, 404, error(MISSING.get(sub)[0], MISSING.get(sub)[1], bucket));
		} else {
			send(exchange, 200, stored.get(key).get(""));
		}
	}

	private static boolean signed(HttpExchange exchange) {
		Matcher m = AUTH.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
		String date = exchange.getRequestHeaders().getFirst("x-amz-date");
		return m.matches() && date != null && date.startsWith(m.group(1)) && (";" + m.group(2) + ";").contains(";host;")
				&& (";" + m.group(2) + ";").contains(";x-amz-date;");
	}

	private static String error(String code, String message, String bucket) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + message + "</Message><BucketName>" + bucket
				+ "</BucketName></Error>";
	}

	private static void send(HttpExchange exchange, int status, String xml) throws IOException {
		byte[] out = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}
}
