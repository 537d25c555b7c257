package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class SqlDriverTest {
	@Test
	void connectsThroughDriverManager() throws Exception {
		String endpoint = S3ProxyServer.endpoint();
		String url = "JDBC:AmazonS3:AWSAccessKey=" + S3ProxyServer.IDENTITY + "; AWSSecretKey=\"" + S3ProxyServer.CREDENTIAL
				+ "\";CustomURL='" + endpoint + "';";
		try (Connection connection = DriverManager.getConnection(url)) {
			ConnectionConfig config = assertInstanceOf(DriverConnection.class, connection).getConfig();
			assertEquals(endpoint, config.getProperty("customurl"));
			assertEquals(S3ProxyServer.CREDENTIAL, config.getProperty("AWSSECRETKEY"));
		}
	}

	@Test
	void propertyInfoListsTheTable() throws Exception {
		String url = S3ProxyServer.jdbcUrl();
		DriverPropertyInfo[] infos = DriverManager.getDriver(url).getPropertyInfo(url, new Properties());
		assertEquals(233, infos.length);
		DriverPropertyInfo key = Arrays.stream(infos).filter(p -> p.name.equals("AWSAccessKey")).findFirst().get();
		assertEquals(S3ProxyServer.IDENTITY, key.value);
		assertTrue(key.description.startsWith("Specifies your AWS account access key."), key.description);
		DriverPropertyInfo scheme = infos[0];
		assertEquals("AuthScheme", scheme.name);
		assertEquals("AwsRootKeys", scheme.value);
		assertTrue(scheme.required && Arrays.asList(scheme.choices).contains("AwsIAMRoles"));
	}

	@Test
	void refusesUnknownMissingAndBadProperties() throws Exception {
		String url = S3ProxyServer.jdbcUrl();
		SQLException unknown = assertThrows(SQLException.class, () -> DriverManager.getConnection(url + "NoSuchProperty=1;"));
		assertTrue(unknown.getMessage().contains("NoSuchProperty"), unknown.getMessage());
		Properties info = new Properties();
		info.setProperty("authscheme", "Magic");
		SQLException bad = assertThrows(SQLException.class, () -> DriverManager.getConnection(url, info));
		assertTrue(bad.getMessage().contains("AuthScheme") && bad.getMessage().contains("Magic"), bad.getMessage());
		SQLException missing = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:amazons3:AWSAccessKey=key;"));
		assertEquals("The connection property AWSSecretKey is required.", missing.getMessage());
	}
}
