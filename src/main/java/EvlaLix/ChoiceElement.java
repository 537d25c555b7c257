package EvlaLix;

/**
 * A tag that takes one of its branches (select): an else in it is the branch taken when no other is.
 */
public interface ChoiceElement {
}
