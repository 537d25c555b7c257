package GarleDex;

/** How the source can filter by a column. */
public class FilterSupport {
	public enum Level {
		/** The engine filters the rows. */
		None,
		/** The source is read by the column's value: each value of an IN is its own request. */
		Ultimate
	}

	private final Level level;
	private final int maxValues;

	/** maxValues: the most IN values sent one by one; -1 for no limit. */
	public FilterSupport(Level level, int maxValues) {
		this.level = level;
		this.maxValues = maxValues;
	}

	public Level getLevel() {
		return level;
	}

	public int getMaxValues() {
		return maxValues;
	}
}
