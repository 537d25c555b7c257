package GarleDex;

/** Request parameters that can be marked as sent in an optimized (batched) form. */
public class OptimizedRequestParams extends RequestParams {
	private boolean optimized;

	public void setOptimized(boolean optimized) {
		this.optimized = optimized;
	}
}
