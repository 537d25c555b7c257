package GarleDex;

/** Receives log lines: a level, the text and the category that wrote it. */
interface LogWriter {
	void write(int level, String message, String category);
}
