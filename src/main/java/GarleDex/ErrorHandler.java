package GarleDex;

import java.util.Hashtable;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;
import org.w3c.dom.Document;

/**
 * Reads the error of a failed answer from its code and message paths (S3: /Error/Code and
 * /Error/Message), and tells which failures are retried: the retry status codes and the
 * throttle error codes.
 */
public class ErrorHandler {
	private String[] messagePaths;
	private String[] codePaths;
	private String[] throttleCodes = new String[0];
	private int[] retryStatusCodes = new int[0];
	private EngineException error;
	private String errorCode;

	/** The message and code paths; the further options of other services' answers are not used for S3. */
	public ErrorHandler(String[] messagePaths, String[] codePaths, Object... options) {
		this.messagePaths = messagePaths;
		this.codePaths = codePaths;
	}

	/** Takes the paths from "errormessagepath" and "errorcodepath" (String[]). */
	public void setErrorOptions(Hashtable<String, Object> options) {
		messagePaths = (String[]) options.get("errormessagepath");
		codePaths = (String[]) options.get("errorcodepath");
	}

	public void setThrottleCodes(String[] codes) {
		throttleCodes = codes;
	}

	public void setRetryStatusCodes(int[] codes) {
		retryStatusCodes = codes;
	}

	/** The error last read, or null. */
	public EngineException getError() {
		return error;
	}

	public String getErrorCode() {
		return errorCode;
	}

	/** The error of an answer: "Code: Message" as the service gives them, or the HTTP status when the body has neither. */
	public EngineException readError(int status, byte[] body) {
		String message = null;
		errorCode = null;
		try {
			Document doc = RequestPipeline.parse(body);
			XPath xpath = XPathFactory.newInstance().newXPath();
			errorCode = first(xpath, doc, codePaths);
			message = first(xpath, doc, messagePaths);
		} catch (Exception notXml) {
			// a HEAD answer or a proxy's page: the status tells the error
		}
		String text = CommonUtils.isEmpty(errorCode) ? message : CommonUtils.isEmpty(message) ? errorCode : errorCode + ": " + message;
		error = ErrorFactory.create(CommonUtils.isEmpty(text) ? "HTTP error " + status : text);
		error.setCode(status);
		return error;
	}

	/** Whether a failure with this status and error code is worth another try. */
	public boolean isRetryable(int status, String code) {
		for (int s : retryStatusCodes) {
			if (s == status) {
				return true;
			}
		}
		for (String c : throttleCodes) {
			if (c.equals(code)) {
				return true;
			}
		}
		return false;
	}

	private static String first(XPath xpath, Document doc, String[] paths) throws Exception {
		for (int i = 0; paths != null && i < paths.length; i++) {
			String value = RequestPipeline.valueOf(xpath, doc, paths[i]);
			if (!CommonUtils.isEmpty(value)) {
				return value;
			}
		}
		return null;
	}
}
