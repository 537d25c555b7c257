package EvlaLix;

/**
 * A buffer bound to a context and a locator, with a mode that subclasses choose.
 */
public abstract class BufferBase {
	protected final Object contextId;
	protected final Object locator;
	protected int mode;

	protected BufferBase(Object contextId, Object locator) {
		this.contextId = contextId;
		this.locator = locator;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
