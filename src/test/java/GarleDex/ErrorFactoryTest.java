package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ErrorFactoryTest {
	@Test
	void formatsMessagesAndKeepsTheStatus() {
		EngineException e = ErrorFactory.create(ErrorCategory.SQL, "The column '{0}' was not found.", new Object[] { "Size" });
		assertEquals("The column 'Size' was not found.", e.getMessage());
		assertEquals("SQL", e.getSource());

		EngineException s3 = new EngineException("http", "Please reduce your request rate.");
		EngineException busy = ErrorFactory.createWithStatus(s3, 503);
		assertEquals(503, busy.getCode());
		assertEquals("Please reduce your request rate. (HTTP 503)", busy.getMessage());
		assertSame(s3, ErrorFactory.wrap(s3));
		assertEquals("Cannot read a closed data reader.", ErrorFactory.createException(300).getMessage());
	}
}
