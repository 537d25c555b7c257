package GarleDex;

/** The outcome of comparing two values. */
final class Comparison {
	private Comparison() {
	}

	enum Result {
		LESS, GREATER, EQUAL, NOT_COMPARABLE
	}
}
