package GarleDex;

/**
 * Interface for chain of context objects.
 */
interface ContextChain {
   ContextChain child(String param) throws EngineException;

   MethodResolver open(String column, int function) throws EngineException;
}
