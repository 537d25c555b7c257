/*
 * Mutable holder for one boolean flag, which is false until set.
 */
package GarleDex;

public final class FlagHolder {
	public boolean enabled;
}
