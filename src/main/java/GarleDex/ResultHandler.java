/*
 * Callbacks through which results are delivered as records, header names, blobs, status text and
 * coded errors; LogSink extends this interface.
 */
package GarleDex;

/**
 * ResultHandler receives callbacks for results.
 */
public interface ResultHandler {
	void onRecord(String name, String instanceOf, String headers,
			String[] values, boolean decodeValue);

	void onStatus(String status);

	void onError(int code, String id, String message);

	void onBlob(byte[] stream, String name, String instanceOf,
			String fullName, String mD5, String version, boolean[] errors);

	void onHeaders(String[] headerNames);
}
