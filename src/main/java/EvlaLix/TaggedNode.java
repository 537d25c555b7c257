package EvlaLix;

/**
 * A tagged entry within a parsed node list.
 */
class TaggedNode extends NodeEntry {
	/**
	 * Information about the tag of this entry.
	 */
	public TagInfo tag = null;

	/**
	 * The attribute entries of this tag.
	 */
	public ElementStack attributes = new ElementStack();

	/**
	 * The children entries of this tag.
	 */
	public ElementStack children = new ElementStack();

	/**
	 * The current child index.
	 */
	public int index = 0;

	/**
	 * Constructor.
	 * 
	 * @param start the start location of the tag.
	 * @param end the end location of the tag.
	 * @param hash the values passed on to <code>NodeEntry</code>.
	*/
	public TaggedNode(int start, int end, ElementStack hash) {
		// The attribute and child stacks start empty for each instance, and index starts at 0.
		super(start, end, hash);
	}	
}
