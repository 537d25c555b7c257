package EvlaLix;

import java.util.Stack;

/**
 * A stack of parsed node entries.
 */
class ElementStack extends Stack<NodeEntry> {
}
