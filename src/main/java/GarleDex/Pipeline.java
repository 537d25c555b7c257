package GarleDex;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Where an answer goes: the repeat elements whose nodes make rows, the column of each xpath, the
 * handler of each row, the element that holds the next page's token, and the error policy.
 */
public abstract class Pipeline {
	/** The one mode: an answer is read whole, then turned into rows. */
	public static final int PIPELINE_MODE = 1;
	protected ArrayList<String> repeatPaths = new ArrayList<String>();
	/** Column name by xpath. */
	protected Hashtable<String, String> columns = new Hashtable<String, String>();
	protected ResponseHandler handler;
	protected String pageTokenPath;
	private ErrorHandler errorPolicy;

	/** Only PIPELINE_MODE is known. */
	public void setMode(int mode) {
	}

	public void setHeaderNames(ArrayList<String> repeatPaths) {
		this.repeatPaths = repeatPaths;
	}

	public void setHeaderValues(Hashtable<String, String> columns) {
		this.columns = columns;
	}

	public void setResponseHandler(ResponseHandler handler) {
		this.handler = handler;
	}

	/** Answers are always read whole. */
	public void setBuffered(boolean buffered) {
	}

	/** The xpath of the next page's token (other:pagetokenpath). */
	public void setUrlSuffix(String pageTokenPath) {
		this.pageTokenPath = pageTokenPath;
	}

	/** Redirects are not followed: S3 answers 301/307 with the bucket's region, which the request caches. */
	public void setRedirect(boolean redirect) {
	}

	public void setErrorPolicy(ErrorHandler errorPolicy) {
		this.errorPolicy = errorPolicy;
	}

	public ErrorHandler getErrorPolicy() {
		return errorPolicy;
	}

	public void release() {
		handler = null;
	}

	/** Reads a successful answer's body; gives the next page's token, or null when there is none. */
	public abstract String process(byte[] body) throws EngineException;
}
