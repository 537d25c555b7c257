package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import license.LicenseStub;

/** The core operations the sys_ scripts push: clearing the metadata cache, installing a licence. */
class CoreOperationsTest {
	private static final ConnectionConfig CONNECTION = new ConnectionConfig("AWSAccessKey=a;AWSSecretKey=b;");

	private static ScriptContext context(RequestParams input) {
		return new ScriptContext(CONNECTION, null, "GET", null, null, input);
	}

	@Test
	void clearMetadataCache() throws Exception {
		ClientFactory.getScript(CONNECTION, "Buckets", false);
		assertTrue(CONNECTION.getRequestContext().containsKey("schema:BUCKETS.RSD"));
		assertEquals("true", ScriptOperations.callCore("coreClearMetadataCache", context(new RequestParams()), new RequestParams()).get(0).get("Success"));
		assertNull(CONNECTION.getRequestContext().get("schema:BUCKETS.RSD"));
	}

	@Test
	void licenceIsRefused() throws Exception {
		LicenseStub server = new LicenseStub();
		try {
			System.setProperty(LicenseRequest.SERVER_SETTING, server.endpoint());
			RequestParams input = new RequestParams();
			input.set("ProductKey", "ANY-KEY-AT-ALL");
			input.set("FileLocation", "licence.lic");
			EngineException e = assertThrows(EngineException.class, () -> ScriptOperations.callCore("coreInstallLicense", context(input), input));
			assertEquals("The licence was not installed: the licence server answered 403: The licence request is refused.", e.getMessage());
		} finally {
			System.clearProperty(LicenseRequest.SERVER_SETTING);
			server.stop();
		}
	}
}
