/*
 * Declares a value source that reports whether it has a value.
 */
package EvlaLix;

interface ValueSupplier {
	boolean hasValue();

	Object getValue();
}
