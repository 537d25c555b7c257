package GarleDex;

/** A value with its type, as a comparator takes it. */
class DataValue {
	private final int type;
	private final Object value;

	DataValue(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	int getType() {
		return type;
	}

	Object getValue() {
		return value;
	}

	/** The value as text, or defaultValue when it is null. */
	String getString(String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}
}
