package GarleDex;

/** The type of a SqlValue. */
public enum SqlType {
	/** No value was given. */
	EMPTY,
	NULL,
	/** The DEFAULT keyword. */
	DEFAULT,
	STRING, NUMBER, BOOLEAN,
	/** A bound parameter of another Java type, such as a date or bytes. */
	OBJECT
}
