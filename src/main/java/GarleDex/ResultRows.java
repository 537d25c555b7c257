package GarleDex;

/**
 * The rows of a result, walked with a cursor; indexes of columns start at 0.
 */
public interface ResultRows {
	/** Moves to the next row; false when there is none. */
	boolean next() throws Exception;

	boolean previous() throws Exception;

	boolean absolute(int row) throws Exception;

	ColumnMetadata[] getColumns() throws Exception;

	/** The value in the current row as it was stored. */
	Object getValue(int index) throws Exception;

	/** The value in the current row as the given java.sql.Types type. */
	default Object getConvertedValue(int index, int sqlType) throws Exception {
		return getValue(index);
	}

	int getColumnCount();

	/** The number of rows, or -1 when it is not known. */
	default int getTotalCount() throws Exception {
		return -1;
	}

	default void reset() throws Exception {
		throw new UnsupportedOperationException("reset");
	}

	void setListener(RowListener listener);

	default void close() throws Exception {
	}
}
