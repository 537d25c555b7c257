package GarleDex;

import java.util.ArrayList;
import java.util.Arrays;

/** The values of IN (...). */
public class ValueList extends Expression {
	protected final ArrayList<Object> items = new ArrayList<Object>();

	public ValueList() {
	}

	public ValueList(Condition[] values) {
		items.addAll(Arrays.asList(values));
	}

	public int size() {
		return items.size();
	}

	public Condition[] getValues() {
		return items.toArray(new Condition[0]);
	}
}
