package EvlaLix;

import GarleDex.Expression;

/** A name = value option of a command's WITH list. */
public class OptionEntry {
	private final String name;
	final Expression value;

	public OptionEntry(String name, Expression value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}
}
