/*
 * Stand-in for AWS STS (Security Token Service), for tests and runs by hand: it answers GetCallerIdentity on
 * 127.0.0.1. It checks that the request is a SigV4-signed POST for the service "sts" and answers
 * with an identity made from the access key it received (the account is a number derived from
 * the key, the user is named by the key). Made with a role's credentials it also answers AssumeRole
 * (for a RoleArn, for DurationSeconds) with them. It does not know secrets, so it checks the
 * signature's form, not its value.
 */
package sts;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StsStub {
	private static final Pattern AUTH = Pattern.compile(
			"AWS4-HMAC-SHA256 Credential=([^/]+)/(\\d{8})/[a-z0-9-]+/sts/aws4_request, SignedHeaders=([a-z0-9;-]+), Signature=[0-9a-f]{64}");
	private final HttpServer server;
	private final String roleKey;
	private final String roleSecret;
	/** The number of AssumeRole requests answered. */
	public volatile int assumed;

	public StsStub(String roleKey, String roleSecret) throws IOException {
		this(0, roleKey, roleSecret);
	}

	public StsStub() throws IOException {
		this(0, null, null);
	}

	private StsStub(int port, String roleKey, String roleSecret) throws IOException {
		this.roleKey = roleKey;
		this.roleSecret = roleSecret;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** Starts it by hand: [port [roleKey roleSecret]], AssumeRole answered only with a role's credentials; it runs until stopped. */
	public static void main(String[] args) throws IOException {
		StsStub stub = new StsStub(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null);
		System.out.println("STS stand-in on " + stub.endpoint());
	}

	public String endpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String date = exchange.getRequestHeaders().getFirst("x-amz-date");
		Matcher m = AUTH.matcher(auth == null ? "" : auth);
		boolean signed = m.matches() && date != null && date.startsWith(m.group(2))
				&& Arrays.asList(m.group(3).split(";")).containsAll(Arrays.asList("host", "x-amz-date"));
		String xml;
		int status = 200;
		if (!signed || !exchange.getRequestMethod().equals("POST") || !(body.contains("Action=GetCallerIdentity") || roleKey != null && body.contains("Action=AssumeRole&") && body.contains("RoleArn="))) {
			status = 403;
			xml = "<ErrorResponse><Error><Code>SignatureDoesNotMatch</Code><Message>The request is not a SigV4-signed GetCallerIdentity.</Message></Error></ErrorResponse>";
		} else if (body.contains("Action=AssumeRole&")) {
			assumed++;
			Matcher d = Pattern.compile("DurationSeconds=(\\d+)").matcher(body);
			String expiration = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).plusSeconds(d.find() ? Long.parseLong(d.group(1)) : 3600).toString();
			xml = "<AssumeRoleResponse><AssumeRoleResult><Credentials><AccessKeyId>" + roleKey + "</AccessKeyId><SecretAccessKey>" + roleSecret
					+ "</SecretAccessKey><SessionToken>token-for-" + m.group(1) + "</SessionToken><Expiration>" + expiration
					+ "</Expiration></Credentials></AssumeRoleResult></AssumeRoleResponse>";
		} else {
			String key = m.group(1);
			String account = String.format("%012d", Math.floorMod((long) key.hashCode(), 1000000000000L));
			xml = "<GetCallerIdentityResponse><GetCallerIdentityResult><Arn>arn:aws:iam::" + account + ":user/" + key + "</Arn><UserId>AIDA"
					+ key.toUpperCase() + "</UserId><Account>" + account + "</Account></GetCallerIdentityResult></GetCallerIdentityResponse>";
		}
		byte[] out = xml.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, out.length);
		exchange.getResponseBody().write(out);
		exchange.close();
	}
}
