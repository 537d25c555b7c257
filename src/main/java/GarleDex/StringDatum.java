package GarleDex;

/** A text value. */
class StringDatum extends DataValue {
	static final int STRING = 1;

	StringDatum(String value) {
		super(STRING, value);
	}
}
