package EvlaLix;

/**
 * A key of a TypedPropertyMap; keys compare by identity.
 */
public final class PropertyKey {
	private final String name;

	public PropertyKey(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
