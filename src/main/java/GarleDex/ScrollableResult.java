package GarleDex;

import java.util.ArrayList;

/**
 * Row list kept in memory and walked with a cursor.
 */

class ScrollableResult implements ResultRows {
	private ArrayList<Object[]> rows = new ArrayList<Object[]>();
	private int cursor = -1;
	private ColumnMetadata[] columns;
	private ValueConverter converter;
	
	public ScrollableResult(ColumnMetadata[] columns, ValueConverter converter) {
		this.columns = columns;
		this.converter = converter;
	}
	
	public void addRow(Object[] row) {
		rows.add(row);
	}
	
	/**
	 * Moves the cursor back one row.
	 * 
	 * @return false if the cursor is on the first row
	 */
	@Override
	public boolean previous() throws Exception {
		if(cursor <= 0) return false;
		cursor--;
		return true;
	}

	/**
	 * Moves the cursor forward one row.
	 * 
	 * @return false if the cursor is on the last row
	 */
	@Override
	public boolean next() throws Exception {
		if(cursor == rows.size() - 1) return false;
		cursor++;
		return true;
	}

	/**
	 * Tells whether the given row index lies before the current cursor position.
	 */
	@Override
	public boolean absolute(int row) throws Exception {
		return (row >= 0 && row < cursor);
	}

	/**
	 * Drops all rows and resets the cursor.
	 */
	@Override
	public void reset() throws Exception {
		cursor = -1;
		rows = new ArrayList<Object[]>();
	}

	@Override
	public ColumnMetadata[] getColumns() throws Exception {
		return columns;
	}
	
	@Override
	public Object getValue(int simpleIndex) throws Exception {
		return rows.get(cursor)[simpleIndex];
	}
	
	@Override
	public Object getConvertedValue(int simpleIndex, int targetType) throws Exception {
		Object val = rows.get(cursor)[simpleIndex];
		
		if(val == null) return val;
		
		if(targetType != columns[simpleIndex].getSqlType())
			return converter.convert(	
					(Object) String.valueOf(val), 
					targetType, 
					columns[simpleIndex].getScale());
				
		return val;
	}

	@Override
	public int getColumnCount() {
		return cursor < 0 ? columns.length : rows.get(cursor).length;
	}

	@Override
	public int getTotalCount() throws Exception {
        return -1;
	}
	
	@Override
	public void setListener(RowListener listener) {
	}

}
