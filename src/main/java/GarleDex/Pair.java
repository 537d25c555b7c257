package GarleDex;

/** Two values and the kind of pair they make. */
public class Pair {
	private final Object first;
	private final Object second;
	private int type;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	protected void setType(int type) {
		this.type = type;
	}
}
