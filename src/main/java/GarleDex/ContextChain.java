package GarleDex;

/**
 * Interface for chain of context objects.
 */
interface ContextChain {
   ContextChain child(String param) throws ProviderException;

   MethodResolver open(String column, int function) throws ProviderException;
}
