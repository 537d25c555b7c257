package GarleDex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class S3SchemaCatalogTest {
	@Test
	void returnsScriptByNameIgnoringCase() throws Exception {
		S3SchemaCatalog catalog = S3SchemaCatalog.forConnector("amazons3");
		String script = catalog.getScript("UploadObject.rsb");
		assertTrue(script.startsWith("<rsb:script "));
		assertTrue(script.contains("<rsb:info title=\"UploadObject\""));
		assertTrue(catalog.getScript("BUCKETANALYTICS.RSD").contains(
				"other:fullxpath=\"/ListBucketAnalyticsConfigurationsResult/AnalyticsConfiguration/StorageClassAnalysis/DataExport/Destination/S3BucketDestination/Prefix\""));
	}

	@Test
	void unknownConnectorHasNoScripts() throws Exception {
		assertFalse(S3SchemaCatalog.isSupported("Dropbox"));
		S3SchemaCatalog catalog = S3SchemaCatalog.forConnector("Dropbox");
		assertNull(catalog.getScript("UPLOADOBJECT.RSB"));
		assertTrue(catalog.getTableDefinitions().isEmpty());
	}
}
