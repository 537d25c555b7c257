package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import sts.StsStub;

/** GetCallerIdentity against the STS stand-in that STSEndpointOverride points at. */
class GetCallerIdentityOperationTest {
	private static RequestParams identity(String connectionString) throws Exception {
		RequestParams input = new RequestParams();
		input.set("operationname", "GetCallerIdentity");
		return new OperationRequest().run(new ConnectionConfig(connectionString), null, null, "GetCallerIdentity", input).get(0);
	}

	@Test
	void identityOfTheAccessKey() throws Exception {
		StsStub sts = new StsStub();
		try {
			RequestParams row = identity("AWSAccessKey=AKIDCALLER;AWSSecretKey=secret;STSEndpointOverride=" + sts.endpoint() + ";");
			assertEquals("arn:aws:iam::" + row.get("Account") + ":user/AKIDCALLER", row.get("Arn"));
			assertEquals("AIDAAKIDCALLER", row.get("UserId"));
			assertEquals(12, row.get("Account").length());
			EngineException e = assertThrows(EngineException.class, () -> identity("AWSSecretKey=secret;STSEndpointOverride=" + sts.endpoint() + ";"));
			assertEquals("AWSAccessKey parameter shouldn't be empty.", e.getMessage());
		} finally {
			sts.stop();
		}
	}
}
