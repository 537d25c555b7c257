package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReadOnlyFilterTest {
	@Test
	void refusesTablesTheBaseAccepts() {
		assertTrue(new BaseFilter().accepts("Buckets"));
		assertFalse(new ReadOnlyFilter().accepts("Buckets"));
	}
}
