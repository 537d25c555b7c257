package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionPropertyProviderTest {
	@Test
	void everyTableReadsAsWholeRecordsThroughGetProperties() {
		// each table overrides one of the six accessor names
		ConnectionPropertyProvider[] tables = { AmazonS3ConnectionProperties.INSTANCE, AmazonS3PropertyList.INSTANCE,
				AmazonS3PropertyMetadata.INSTANCE, ConnectionProperties.instance, ConnectionPropertyList.instance,
				PropertyCatalog.instance, S3ConnectionMetadata.INSTANCE, S3ConnectionProperties.INSTANCE,
				S3ConnectionProperties2.INSTANCE, S3ConnectionProperties3.INSTANCE, S3ConnectionProperties4.instance,
				S3ConnectionProperties5.instance, S3ConnectionProperties6.INSTANCE, S3PropertyDefinitions.INSTANCE };
		for (ConnectionPropertyProvider table : tables) {
			String[] t = table.getProperties();
			String label = table.getClass().getSimpleName();
			assertEquals(0, t.length % 19, label);
			List<String> names = new ArrayList<>();
			for (int i = 0; i < t.length; i += 19) {
				assertEquals(t[i], t[i + 15], label); // slot 15 repeats the name
				names.add(t[i]);
			}
			assertEquals("AuthScheme", names.get(0), label);
			assertTrue(names.containsAll(List.of("AWSAccessKey", "CustomURL")), label);
		}
	}

	@Test
	void unixFamilyLeavesOutMacAndWindows() {
		assertTrue(PropertyUtils.osMatches("Unix", "Linux"));
		assertTrue(!PropertyUtils.osMatches("Unix", "Mac OS X") && PropertyUtils.osMatches("Mac", "Mac OS X"));
		assertTrue(!PropertyUtils.osMatches("Unix", "Windows 11"));
	}
}
