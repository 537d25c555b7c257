package GarleDex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

import EvlaLix.AssumedRoleCredentials;

/**
 * AuthScheme=AwsIAMRoles: the connection's keys (AWSAccessKey, AWSSecretKey) assume AWSRoleARN at
 * STS (AssumeRole, with AWSExternalId and TemporaryTokenDuration), and S3 requests are signed with
 * the role's temporary credentials, set as AccessKey, SecretKey and SecurityToken. The connection
 * keeps them and asks again when they are about to expire or the role has changed.
 * AuthScheme=AwsIAMRolesAnywhere: the same, with the credentials of an IAM Roles Anywhere session
 * (CreateSession) that the X.509 certificate AWSCertificate and its key AWSPrivateKey sign for.
 */
final class RoleAssumer {
	private static final String CACHE = "AmazonS3.RoleCredentials";
	private static final String RESULT = "/AssumeRoleResponse/AssumeRoleResult/Credentials/";
	/** The system property naming the Roles Anywhere endpoint, when it is not the region's. */
	static final String ROLES_ANYWHERE = "amazons3.rolesanywhere";
	private static final Pattern PKCS8 = Pattern.compile("-----BEGIN PRIVATE KEY-----([^-]*)-----END PRIVATE KEY-----");

	private RoleAssumer() {
	}

	static void apply(ConfigSource connection, ServiceClient client) throws EngineException {
		boolean anywhere = CommonUtils.equalsIgnoreCase("AwsIAMRolesAnywhere", connection.getSetting("AuthScheme"));
		if (!anywhere && !CommonUtils.equalsIgnoreCase("AwsIAMRoles", connection.getSetting("AuthScheme"))) return;
		String roleArn = HeaderUtils.getRequiredParam("AWSRoleARN", connection);
		RoleCredentials role = (RoleCredentials) connection.getRequestContext().get(CACHE);
		if (role == null || !role.matchesRoleArn(roleArn) || role.isExpiringSoon()) {
			role = anywhere ? createSession(connection, client, roleArn) : assumeRole(connection, client, roleArn);
			connection.getRequestContext().put(CACHE, role);
		}
		connection.setProperty("AccessKey", role.getAccessKeyId());
		connection.setProperty("SecretKey", role.getSecretAccessKey());
		connection.setProperty("SecurityToken", role.getSessionToken());
	}

	private static RoleCredentials assumeRole(ConfigSource connection, ServiceClient client, String roleArn) throws EngineException {
		String accessKey = HeaderUtils.getRequiredParam("AWSAccessKey", connection);
		String secretKey = HeaderUtils.getRequiredParam("AWSSecretKey", connection);
		String region = HeaderUtils.resolveRegion(HeaderUtils.getRegion(connection));
		String form = "Action=AssumeRole&Version=2011-06-15&RoleSessionName=S3JdbcSession&RoleArn=" + CommonUtils.urlEncode(roleArn)
				+ "&DurationSeconds=" + CommonUtils.urlEncode(connection.getSetting("TemporaryTokenDuration"));
		if (!CommonUtils.isEmpty(connection.getSetting("AWSExternalId")))
			form += "&ExternalId=" + CommonUtils.urlEncode(connection.getSetting("AWSExternalId"));
		byte[] body = CommonUtils.toBytes(form);
		Document doc = GetCallerIdentityOperation.postSts(connection, client, region, accessKey, secretKey,
				connection.getProperty("AWSSessionToken"), body);
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			return new RoleCredentials(roleArn, xpath.evaluate(RESULT + "AccessKeyId", doc), xpath.evaluate(RESULT + "SecretAccessKey", doc),
					xpath.evaluate(RESULT + "SessionToken", doc), xpath.evaluate(RESULT + "Expiration", doc));
		} catch (javax.xml.xpath.XPathExpressionException e) {
			throw ErrorFactory.wrap(e);
		}
	}

	/**
	 * IAM Roles Anywhere's CreateSession for AWSProfileARN, AWSTrustAnchorARN and AWSSessionDuration,
	 * sent to the region's endpoint or the one the system property amazons3.rolesanywhere names, and
	 * signed with the private key of the certificate.
	 */
	private static RoleCredentials createSession(ConfigSource connection, ServiceClient client, String roleArn) throws EngineException {
		String region = HeaderUtils.resolveRegion(HeaderUtils.getRegion(connection));
		String url = CommonUtils.defaultIfEmpty(System.getProperty(ROLES_ANYWHERE), "https://rolesanywhere." + S3Endpoints.getDomain(region) + "/") + "sessions";
		TimeAuth clock = HeaderUtils.getInjectTimeAuth(connection);
		try {
			String body = "{\"durationSeconds\":" + Integer.parseInt(connection.getSetting("AWSSessionDuration").trim()) + ",\"profileArn\":"
					+ quote(HeaderUtils.getRequiredParam("AWSProfileARN", connection)) + ",\"roleArn\":" + quote(roleArn) + ",\"trustAnchorArn\":"
					+ quote(HeaderUtils.getRequiredParam("AWSTrustAnchorARN", connection)) + "}";
			X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(CommonUtils.toBytes(pem(connection, "AWSCertificate"))));
			Matcher key = PKCS8.matcher(pem(connection, "AWSPrivateKey"));
			if (!key.find())
				throw ErrorFactory.create("AWSPrivateKey must be an unencrypted PKCS#8 private key (BEGIN PRIVATE KEY); other and encrypted keys are not supported.");
			PrivateKey privateKey = KeyFactory.getInstance(certificate.getPublicKey().getAlgorithm())
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key.group(1))));
			Hashtable<String, String> headers = new Hashtable<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("X-Amz-Date", clock.format("yyyyMMdd'T'HHmmssZ"));
			headers.put("X-Amz-X509", Base64.getEncoder().encodeToString(certificate.getEncoded()));
			RequestBuilder request = new RequestBuilder(new RequestParams(), url, ClientFactory.getHttpClient(client));
			request.setUrl(url);
			for (Map.Entry<String, String> h : headers.entrySet()) {
				request.setHeader(h.getKey(), h.getValue());
			}
			byte[] data = CommonUtils.toBytes(body);
			request.setAuthorization(SignatureBuilder.signX509("post", url, headers, data, region, "rolesanywhere", certificate, privateKey, clock));
			HttpResponse<byte[]> answer = request.send("post", data);
			String text = new String(answer.body(), StandardCharsets.UTF_8);
			if (answer.statusCode() / 100 != 2)
				throw ErrorFactory.create("IAM Roles Anywhere refused CreateSession (HTTP {0}): {1}", answer.statusCode(), text);
			AssumedRoleCredentials session = AssumedRoleCredentials.parse(text);
			return new RoleCredentials(roleArn, session.getAccessKeyId(), session.getSecretAccessKey(), session.getSessionToken(),
					session.getExpiration() == null ? null : session.getExpiration().format("yyyy-MM-dd'T'HH:mm:ss'Z'"));
		} catch (GeneralSecurityException | IOException | NumberFormatException e) {
			throw ErrorFactory.wrap(e);
		}
	}

	/** The PEM text of AWSCertificate or AWSPrivateKey: the file it names (type PEM_FILE) or itself (PEM_BLOB). */
	private static String pem(ConfigSource connection, String name) throws EngineException, IOException {
		String value = HeaderUtils.getRequiredParam(name, connection);
		return "PEM_FILE".equalsIgnoreCase(connection.getSetting(name + "Type")) ? Files.readString(Path.of(value)) : value;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
