package GarleDex;

/**
 * The LogSink receives log output.
 */
public interface LogSink extends ResultHandler {

	public void write(int level, String line);

	public void writeLine(int level, String line);

	public void writeDetail(int level, String line);

	/**
	 * This writes a byte array to the sink.
	 */
	public void writeBytes(byte[] bytes);

	/**
	 * This writes a raw byte array to the sink.
	 */
	public void writeRawBytes(byte[] bytes);
}
