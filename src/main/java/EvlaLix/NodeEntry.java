package EvlaLix;

/**
 * An entry within a parsed node list, with its start and end location.
 */
class NodeEntry {
	public int start;
	public int end;
	public ElementStack values;

	public NodeEntry(int start, int end, ElementStack values) {
		this.start = start;
		this.end = end;
		this.values = values;
	}
}
