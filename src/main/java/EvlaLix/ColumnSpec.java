package EvlaLix;

/** A column of a command's column list, by the name it has in the target. */
public class ColumnSpec {
	protected final String name;

	public ColumnSpec(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
