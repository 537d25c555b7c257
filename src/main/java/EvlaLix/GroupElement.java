package EvlaLix;

/**
 * A tag that groups other tags, in which an else may stand (no tag of the engine is one yet).
 */
public interface GroupElement {
}
