package EvlaLix;

/**
 * A tag that runs its body for each of a sequence of items, in which an else may stand (no tag
 * of the engine is one yet).
 */
public interface SequenceElement {
}
