package EvlaLix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class ItemListTest {
	private static ItemReader reader(String... values) {
		Iterator<String> it = List.of(values).iterator();
		return new ItemReader() {
			public void beginArray() {
			}

			public boolean hasNext() {
				return it.hasNext();
			}

			public String nextString() {
				return it.next();
			}

			public void endArray() {
			}
		};
	}

	@Test
	void readAppendsEachElement() {
		ItemList list = new ItemList();
		list.read(reader("a", "b"));
		list.read(reader("c"));
		assertEquals(3, list.items.size());
		assertEquals("c", list.items.get(2).value);
	}
}
