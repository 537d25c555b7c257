package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

import rolesanywhere.RolesAnywhereStub;

/** AuthScheme=AwsIAMRolesAnywhere: S3 requests are signed with the credentials of a session the certificate signs for. */
class RolesAnywhereTest {
	@Test
	void requestsAreSignedWithTheSessionCredentials() throws Exception {
		RolesAnywhereStub stub = new RolesAnywhereStub(S3ProxyServer.IDENTITY, S3ProxyServer.CREDENTIAL);
		System.setProperty(RoleAssumer.ROLES_ANYWHERE, stub.endpoint());
		Path folder = Path.of(RolesAnywhereTest.class.getResource("/rolesanywhere/cert.pem").toURI()).getParent();
		String url = "jdbc:amazons3:AuthScheme=AwsIAMRolesAnywhere;AWSRoleARN=arn:aws:iam::123456789012:role/reader;"
				+ "AWSProfileARN=arn:aws:rolesanywhere:us-east-1:123456789012:profile/p;AWSTrustAnchorARN=arn:aws:rolesanywhere:us-east-1:123456789012:trust-anchor/t;"
				+ "AWSCertificate=" + folder.resolve("cert.pem") + ";AWSPrivateKeyType=PEM_BLOB;AWSPrivateKey='" + Files.readString(folder.resolve("key.pem"))
				+ "';CustomURL=" + S3ProxyServer.endpoint() + ";";
		try (Connection c = DriverManager.getConnection(url)) {
			for (int i = 0; i < 2; i++) {
				try (ResultSet rs = c.createStatement().executeQuery("SELECT * FROM Buckets")) {
					rs.next();
				}
			}
		} finally {
			System.clearProperty(RoleAssumer.ROLES_ANYWHERE);
			stub.stop();
		}
		// the session's credentials are kept until they are about to expire
		assertEquals(1, stub.sessions);
	}
}
