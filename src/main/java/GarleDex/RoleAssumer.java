package GarleDex;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;

/**
 * AuthScheme=AwsIAMRoles: the connection's keys (AWSAccessKey, AWSSecretKey) assume AWSRoleARN at
 * STS (AssumeRole, with AWSExternalId and TemporaryTokenDuration), and S3 requests are signed with
 * the role's temporary credentials, set as AccessKey, SecretKey and SecurityToken. The connection
 * keeps them and asks again when they are about to expire or the role has changed.
 */
final class RoleAssumer {
	private static final String CACHE = "AmazonS3.RoleCredentials";
	private static final String RESULT = "/AssumeRoleResponse/AssumeRoleResult/Credentials/";

	private RoleAssumer() {
	}

	static void apply(ConfigSource connection, ServiceClient client) throws EngineException {
		if (!CommonUtils.equalsIgnoreCase("AwsIAMRoles", connection.getSetting("AuthScheme"))) return;
		String roleArn = HeaderUtils.getRequiredParam("AWSRoleARN", connection);
		RoleCredentials role = (RoleCredentials) connection.getRequestContext().get(CACHE);
		if (role == null || !role.matchesRoleArn(roleArn) || role.isExpiringSoon()) {
			role = assumeRole(connection, client, roleArn);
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
}
