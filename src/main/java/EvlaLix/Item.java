package EvlaLix;

/**
 * One element of an ItemList.
 */
class Item {
	public String value;

	/** Reads this item's value from the reader's current element. */
	public void readFrom(ItemReader reader) {
		value = reader.nextString();
	}
}
