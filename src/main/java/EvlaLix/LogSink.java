/*
 * Receives log messages with a numeric level, either plainly or with a source position, code and
 * detail.
 */
package EvlaLix;

public interface LogSink {
   void log(int level, String message);

   void log(int level, String message, String source, int line, int column, int code, String detail, boolean error);
}
