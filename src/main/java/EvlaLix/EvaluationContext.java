package EvlaLix;

/**
 * The context a SqlFunction is invoked in.
 */
public interface EvaluationContext {
}
