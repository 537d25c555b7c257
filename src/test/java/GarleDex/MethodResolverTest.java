package GarleDex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class MethodResolverTest {
	public static class Functions {
		public static String pad(ServiceClient client, String value, String width) {
			return value;
		}
	}

	@Test
	void leadingClientParameterIsNotCounted() {
		MethodResolver r = new MethodResolver();
		r.targetClass = Functions.class;
		assertEquals("pad", r.findMethod("pad", new String[2]).getName());
		assertNull(r.findMethod("pad", new String[3]));
	}
}
