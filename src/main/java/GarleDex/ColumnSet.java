package GarleDex;

/**
 * The columns of a table that a query reads and filters on.
 */
public class ColumnSet {
	// the column check of ListObjectsQuery (FilterBase.columnFilter)
	public int size() {
		return columns.length;
	}

	/** Whether the set holds the column, by name in any case; table is not used. */
	public boolean matches(String column, String table) {
		for (ColumnMetadata c : columns) {
			if (c.getName().equalsIgnoreCase(column)) return true;
		}
		return false;
	}

	private final ColumnMetadata[] columns;

	public ColumnSet(ColumnMetadata[] columns) {
		this.columns = columns;
	}

	public ColumnMetadata[] getColumns() {
		return columns;
	}
}
