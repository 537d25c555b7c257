package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SingleValueFormatterTest {
	static class Upper extends SingleValueFormatter {
		public String format(String value, String[] args) {
			return value.toUpperCase();
		}
	}

	@Test
	void acceptsExactlyOneValue() throws Exception {
		Upper f = new Upper();
		assertEquals("AB", f.formatSingle(new String[] { "ab" }, new String[0]));
		EngineException e = assertThrows(EngineException.class, () -> f.formatSingle(new String[] { "a", "b" }, new String[0]));
		assertEquals("This formatter accepts only single valued attributes.", e.getMessage());
		assertEquals("Upper", e.getSource());
	}
}
