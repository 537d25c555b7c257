package GarleDex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StringStackTest {
	@Test
	void growsPastItsFirstSizeAndKeepsOrder() {
		StringStack stack = new StringStack();
		for (int i = 0; i < 20; i++) {
			stack.push("n" + i);
			stack.setTopCount(i);
		}
		assertEquals(20, stack.getSize());
		assertEquals("n19", stack.peek());
		stack.pop();
		stack.incrementTopCount();
		assertEquals("n18", stack.peek());
		assertEquals(19, stack.getSize());
	}
}
