package EvlaLix;

/** A column read from a source column of another name: "source AS name" in a projection. */
public class NamedColumnSpec extends ColumnSpec {
	private final String source;

	public NamedColumnSpec(String source, String name) {
		super(name);
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
