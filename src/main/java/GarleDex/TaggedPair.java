/*
 * Pair of a tag and a value, marked with type 5.
 */
package GarleDex;

public class TaggedPair extends Pair {
	public TaggedPair(Object tag, Object value) {
		super(tag, value);

		setType(5);
	}
}
