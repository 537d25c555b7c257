package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import sts.StsStub;

/** AuthScheme=AwsIAMRoles: S3 requests are signed with the credentials STS gives for the role. */
class RoleAssumerTest {
	@Test
	void requestsAreSignedWithTheAssumedRole() throws Exception {
		StsStub sts = new StsStub(S3ProxyServer.IDENTITY, S3ProxyServer.CREDENTIAL);
		String url = "jdbc:amazons3:AuthScheme=AwsIAMRoles;AWSAccessKey=root-key;AWSSecretKey=root-secret;AWSRoleARN=arn:aws:iam::123456789012:role/reader;"
				+ "STSEndpointOverride=" + sts.endpoint() + ";CustomURL=" + S3ProxyServer.endpoint() + ";";
		try (Connection c = DriverManager.getConnection(url)) {
			for (int i = 0; i < 2; i++) {
				try (ResultSet rs = c.createStatement().executeQuery("SELECT * FROM Buckets")) {
					rs.next();
				}
			}
		} finally {
			sts.stop();
		}
		// the role's credentials are kept until they are about to expire
		assertEquals(1, sts.assumed);
	}
}
