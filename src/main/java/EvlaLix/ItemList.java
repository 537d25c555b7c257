/*
 * Reads a reader's array into items, adding one Item per element until hasNext fails.
 */
package EvlaLix;

import java.util.Vector;

class ItemList {

	public Vector<Item> items = new Vector<Item>();

	public void read(ItemReader reader) {
		reader.beginArray();
		while (reader.hasNext()) {
			Item item = new Item();
			item.readFrom(reader);
			items.add(item);
		}
		reader.endArray();
	}

}
