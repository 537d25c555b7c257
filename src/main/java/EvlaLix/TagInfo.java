package EvlaLix;

/**
 * Information about the tag of a TaggedNode.
 */
class TagInfo {
}
