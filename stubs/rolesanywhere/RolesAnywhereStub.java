/*
 * Stand-in for AWS IAM Roles Anywhere, for tests and runs by hand: it answers CreateSession (POST /sessions)
 * on 127.0.0.1. It checks that the request carries an X.509 certificate in X-Amz-X509 and is
 * signed with its key (AWS4-X509-RSA-SHA256 or AWS4-X509-ECDSA-SHA256, the certificate's serial
 * number as the key id, the service "rolesanywhere"), verifying the signature with the
 * certificate's public key; it trusts any certificate. It answers with the credentials given to
 * its constructor, for the roleArn and durationSeconds of the request.
 */
package rolesanywhere;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class RolesAnywhereStub {
	private static final Pattern AUTH = Pattern.compile(
			"(AWS4-X509-(RSA|ECDSA)-SHA256) Credential=(\\d+)/((\\d{8})/[a-z0-9-]+/rolesanywhere/aws4_request), SignedHeaders=([a-z0-9;-]+), Signature=([0-9a-f]+)");
	private final HttpServer server;
	private final String roleKey;
	private final String roleSecret;
	/** The number of sessions created. */
	public volatile int sessions;

	public RolesAnywhereStub(String roleKey, String roleSecret) throws IOException {
		this(0, roleKey, roleSecret);
	}

	private RolesAnywhereStub(int port, String roleKey, String roleSecret) throws IOException {
		this.roleKey = roleKey;
		this.roleSecret = roleSecret;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts it by hand: port roleKey roleSecret, the credentials it gives; it runs until stopped. */
	public static void main(String[] args) throws IOException {
		System.out.println("IAM Roles Anywhere stand-in on " + new RolesAnywhereStub(Integer.parseInt(args[0]), args[1], args[2]).endpoint());
	}

	public String endpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String json = new String(body, StandardCharsets.UTF_8);
		Matcher role = Pattern.compile("\"roleArn\":\"([^\"]+)\"").matcher(json);
		Matcher duration = Pattern.compile("\"durationSeconds\":(\\d+)").matcher(json);
		String out;
		int status = 201;
		if (!exchange.getRequestMethod().equals("POST") || !exchange.getRequestURI().getPath().equals("/sessions") || !signed(exchange, body)
				|| !role.find() || !duration.find() || !json.contains("\"profileArn\":") || !json.contains("\"trustAnchorArn\":")) {
			status = 403;
			out = "{\"message\":\"The request is not a CreateSession signed with its X.509 certificate.\"}";
		} else {
			sessions++;
			String expiration = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).plusSeconds(Long.parseLong(duration.group(1))).toString();
			out = "{\"credentialSet\":[{\"credentials\":{\"accessKeyId\":\"" + roleKey + "\",\"expiration\":\"" + expiration + "\",\"secretAccessKey\":\""
					+ roleSecret + "\",\"sessionToken\":\"token-for-anywhere\"},\"packedPolicySize\":0,\"roleArn\":\"" + role.group(1) + "\"}]}";
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** Whether the request is signed, as SigV4 with the X.509 algorithms says, by the certificate it carries. */
	private static boolean signed(HttpExchange exchange, byte[] body) {
		Matcher m = AUTH.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
		String date = exchange.getRequestHeaders().getFirst("X-Amz-Date");
		if (!m.matches() || date == null || !date.startsWith(m.group(5)) || !(";" + m.group(6) + ";").contains(";x-amz-x509;"))
			return false;
		try {
			X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(exchange.getRequestHeaders().getFirst("X-Amz-X509"))));
			StringBuilder request = new StringBuilder("POST\n/sessions\n\n");
			for (String name : m.group(6).split(";")) {
				request.append(name).append(':').append(exchange.getRequestHeaders().getFirst(name).trim()).append('\n');
			}
			request.append('\n').append(m.group(6)).append('\n').append(sha256Hex(body));
			String toSign = m.group(1) + "\n" + date + "\n" + m.group(4) + "\n" + sha256Hex(request.toString().getBytes(StandardCharsets.UTF_8));
			Signature verifier = Signature.getInstance("SHA256with" + m.group(2));
			verifier.initVerify(certificate);
			verifier.update(toSign.getBytes(StandardCharsets.UTF_8));
			return certificate.getSerialNumber().toString().equals(m.group(3)) && verifier.verify(HexFormat.of().parseHex(m.group(7)));
		} catch (Exception e) {
			return false;
		}
	}

	private static String sha256Hex(byte[] data) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
	}
}
