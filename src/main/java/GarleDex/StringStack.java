/*
 * Growable stack of strings, each paired with an int count that starts at zero on push and can be
 * set or incremented only for the top entry.
 */
package GarleDex;

class StringStack {
	private String vals[] = new String[16];

	private int valCount[] = new int[16];

	private int size = 16;

	private int count = 0;
	// Maximum tracked depth
	private int max = 0;

	public void push(String name) {
		if (count == size) {
			// Both parallel arrays double together, e.g. from 16 to 32 on the 17th push, so their
			// indexes stay aligned.
			size *= 2;
			String[] nstr = new String[size];
			System.arraycopy(vals, 0, nstr, 0, count);
			vals = nstr;

			int[] nint = new int[size];
			System.arraycopy(valCount, 0, nint, 0, count);
			valCount = nint;
		}

		vals[count] = name;
		valCount[count] = 0;
		count++;
	}

	public void pop() {
		count--;
	}

	public void setMaxDepth(int max) {
		this.max = max;
	}

	public String peek() {
		return vals[count - 1];
	}

	public void setTopCount(int count) {
		valCount[this.count - 1] = count;
	}

	public void incrementTopCount() {
		valCount[this.count - 1]++;
	}

	public int getSize() {
		return count;
	}
}
