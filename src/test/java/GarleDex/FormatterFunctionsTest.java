package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The number and boolean formatter functions, called by their registered names with [value, args...]. */
class FormatterFunctionsTest {
	private static String call(String name, String... args) throws EngineException {
		return ScriptEngine.getFunction(name).evaluate(args);
	}

	@Test
	void absRefusesNoNumber() throws Exception {
		assertEquals("2.5", call("abs", "-2.5"));
		assertThrows(EngineException.class, () -> call("abs", "x"));
	}

	@Test
	void asin() throws Exception {
		assertEquals(String.valueOf(Math.PI / 2), call("asin", "1"));
	}

	@Test
	void averageLeavesBlankValuesOut() throws Exception {
		assertEquals("1.5", call("average", "1", "", "2"));
	}

	@Test
	void booleanTestNeedsBothTrue() throws Exception {
		assertEquals("true", call("booleantest", "true", "yes"));
		assertEquals("false", call("booleantest", "false", "true"));
	}
}
