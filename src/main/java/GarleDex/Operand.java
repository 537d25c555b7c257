package GarleDex;

/** One side of a comparison the source may filter by: a table column or a value. */
public class Operand {
	public final ColumnMetadata column;
	public final String value;

	public Operand(ColumnMetadata column, String value) {
		this.column = column;
		this.value = value;
	}
}
