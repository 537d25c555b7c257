package GarleDex;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends a request and its next pages: retries the failures the error policy names a few times,
 * gives the answer's headers to onHeader and its body to the pipeline, and a failure to the
 * registered ErrorHandling.
 */
public abstract class BaseRequest {
	private static final int MAX_ATTEMPTS = 3;
	protected Pipeline pipeline;
	/** Which failures are retried, and where an error answer's code and message are. */
	protected final ErrorHandler errorConfig = new ErrorHandler(null, null);
	private final RequestBuilder request;
	private ErrorHandling errorHandling;
	private byte[] body;

	/** The request to send; no further options are needed. */
	protected BaseRequest(RequestBuilder request, Object options) {
		this.request = request;
	}

	protected void register(ErrorHandling errorHandling) {
		this.errorHandling = errorHandling;
	}

	/** The text of a successful answer. */
	public void onBody(String text) {
	}

	public void onHeader(String name, String value) {
	}

	/** The body to send (PUT, POST). */
	public void setBody(byte[] body) {
		this.body = body;
	}

	public void writeBody(byte[] body) {
		setBody(body);
	}

	/** The request of the page this token starts; null when there is no token or no next page. */
	protected RequestBuilder nextPage(String token) throws EngineException {
		return null;
	}

	/** Sends the request with the method ("get", "put" ...), then each next page. */
	protected void sendRequest(String method) throws EngineException {
		RequestBuilder rb = request;
		while (rb != null) {
			byte[] answer = exchange(rb, method);
			rb = answer == null ? null : nextPage(pipeline == null ? null : pipeline.process(answer));
		}
	}

	/** The body of a successful answer, or null after the ErrorHandling let a failure pass. */
	private byte[] exchange(RequestBuilder rb, String method) throws EngineException {
		ErrorHandler policy = pipeline != null && pipeline.getErrorPolicy() != null ? pipeline.getErrorPolicy() : errorConfig;
		for (int attempt = 1;; attempt++) {
			HttpResponse<byte[]> answer = rb.send(method, body);
			for (Map.Entry<String, List<String>> h : answer.headers().map().entrySet()) {
				onHeader(h.getKey(), h.getValue().get(0));
			}
			int status = answer.statusCode();
			if (status >= 200 && status < 300) {
				onBody(new String(answer.body(), StandardCharsets.UTF_8));
				return answer.body();
			}
			EngineException err = policy.readError(status, answer.body());
			if (attempt < MAX_ATTEMPTS && policy.isRetryable(status, policy.getErrorCode())) {
				pause(attempt);
				continue;
			}
			if (errorHandling == null) {
				throw err;
			}
			errorHandling.handleError(status, answer.body(), err);
			return null;
		}
	}

	private static void pause(int attempt) throws EngineException {
		try {
			Thread.sleep(300L * attempt);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw ErrorFactory.wrap(e);
		}
	}
}
