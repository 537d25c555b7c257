/*
 * Listener interface that receives begin and end notices for an id, plus text, values, attributes,
 * ranges and data chunks with their offset and length.
 */
package GarleDex;

interface S3StatementSink extends BaseListener {
	public abstract void begin(int id);

	public abstract void onText(int id, String text);

	public abstract void onValue(String name, String value);

	public abstract void onAttribute(int id, String name, String value);

	public abstract void onRange(int id, long start, long end,
			int flags);

	public abstract void end(int id);

	public abstract void onData(int id, long offset, int length,
			byte[] data);
}
