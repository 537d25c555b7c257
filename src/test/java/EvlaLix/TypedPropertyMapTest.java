package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TypedPropertyMapTest {
	@Test
	void firstSetWinsAndArraysReadAsJoinedString() {
		PropertyKey names = new PropertyKey("names");
		PropertyKey size = new PropertyKey("size");
		TypedPropertyMap map = new TypedPropertyMap()
				.set(names, new String[] { "a", "", "b" })
				.set(names, "ignored")
				.set(size, "10");
		assertEquals("a,b", map.getString(names));
		assertEquals(-1, map.getInt(size));
	}
}
