package GarleDex;

/** Where an error comes from; it becomes the source of the EngineException. */
public enum ErrorCategory {
	CORE, SQL
}
