/*
 * A BufferBase that has mode 4 set right after construction.
 */
package EvlaLix;

public class FixedSizeBuffer extends BufferBase {

	public FixedSizeBuffer(Object contextId, Object locator) {
		super(contextId, locator);
		setMode(4);
	}

}
