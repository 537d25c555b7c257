package EvlaLix;

/**
 * A template tag, in which an else may stand (no tag of the engine is one yet).
 */
public interface TemplateElement {
}
