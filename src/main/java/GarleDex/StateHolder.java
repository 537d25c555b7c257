/*
 * Mutable holder for a single StateValue result, which is null until assigned.
 */
package GarleDex;

class StateHolder {
	public StateValue result = null;
}
