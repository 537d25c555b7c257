/*
 * Base for handlers that keep the Delegate given at construction.
 */
package EvlaLix;

abstract class AbstractDelegate implements Handler {

	protected final Delegate delegate;

	protected AbstractDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

}
