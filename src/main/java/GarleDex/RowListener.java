package GarleDex;

/**
 * Told when rows are added to a result.
 */
public interface RowListener {
	void notifyRows(int rowsAdded, int rows, boolean[] rowStates);
}
