package EvlaLix;

/**
 * Returns the name of an @@ variable that a node refers to, or null.
 */
class AtVariableExtractor extends NodeValueExtractor {
	public static AtVariableExtractor instance = new AtVariableExtractor();

	@Override
	public String getAtVariable(ExpressionNode node) throws Exception {
		if (node instanceof WrapperNode) {
			WrapperNode ne = (WrapperNode) node;
			if (ne.getInner() instanceof NameNode) {
				NameNode l = (NameNode) ne.getInner();
				// Only a plain name inside a wrapper qualifies. The text is returned with its "@@"
				// prefix included.
				if (l.isPlain() && l.getText().startsWith("@@"))
					return l.getText();
			}
		}
		return null;
	}
}
