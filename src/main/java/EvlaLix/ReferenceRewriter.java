/*
 * Rewrites column references in a SQL tree. applyRewrite takes a node holding either a statement
 * or only a condition, and wraps a lone condition in a select over all columns. runRewrite then
 * walks the statement with a ReferenceCollector and then a ReferenceReplacer. The visitor itself
 * acts only on binary conditions with a ColumnNode on both sides, passing each side to
 * ReferenceReplacer.rewriteReferences with its two lists; other node kinds are ignored.
 */
package EvlaLix;

/**
 * Rewrites the column references on both sides of comparison conditions.
 */
final class ReferenceRewriter implements SqlVisitor {
	private final NodeList<SqlNode> outerRefs;
	private final NodeList<SqlNode> innerRefs;

	public ReferenceRewriter(NodeList<SqlNode> outerRefs, NodeList<SqlNode> innerRefs) {
		super();
		this.outerRefs = outerRefs;
		this.innerRefs = innerRefs;
	}

	/** {@inheritDoc} */
	@Override
	public void visit(SqlNode node) throws AuthException {
	}

	/** {@inheritDoc} */
	@Override
	public void visit(AbstractCommand node) throws AuthException {
	}

	/** {@inheritDoc} */
	@Override
	public void visit(ColumnNode node) throws AuthException {
	}

	/** {@inheritDoc} */
	@Override
	public void visit(ConditionNode node) throws AuthException {
		if(node instanceof BinaryCondition) {
			BinaryCondition sn = (BinaryCondition)node;
			// A comparison with anything other than a column on either side is left as it is.
			if(! (sn.getLeft() instanceof ColumnNode)) return;
			if(! (sn.getRight() instanceof ColumnNode)) return;
			ColumnNode outer = (ColumnNode)sn.getLeft();
			ColumnNode inner = (ColumnNode)sn.getRight();
			// rewrite the references on both sides of the comparison
			ReferenceReplacer.rewriteReferences(outer, outerRefs, innerRefs);
			// Both sides get the same pair of lists, so the rules do not depend on which side a
			// column is on.
			ReferenceReplacer.rewriteReferences(inner, outerRefs, innerRefs);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void visit(SourceNode node) throws AuthException {
	}

	public static void applyRewrite(SqlNode select) throws AuthException {
		// A node with neither a statement nor a condition is returned unchanged, with no error.
		if(select.hasStatement()) {
			DataStatement sn = select.getStatement();
			try {
				runRewrite(sn);
			} catch (Exception e) {
				// Any failure is rethrown, wrapped with an SQL-category message built from the
				// cause.
				throw MessageFactory.wrapWith(e, new MessageBuilder(ErrorCategory.SQL, PropertyUtils.messageOf(e)));
			}
		} else if(select.hasCondition()) {
			SqlNode cn = select.getCondition();
			try {
				NodeList nested = new NodeList<>();
				nested.add(new AllColumns());
				// Placing the condition in a statement lets the same statement visitors walk it.
				DataStatement sn = new SelectStatement(nested, null, null, new NodeList<JoinClause>(), new NodeList<ExpressionNode>(), false, cn, new NodeList<NameNode>(), false, null, null, false, null);
				runRewrite(sn);
			} catch (Exception e) {
				throw MessageFactory.wrapWith(e, new MessageBuilder(ErrorCategory.SQL, PropertyUtils.messageOf(e)));
			}
		}			
	}

	private static void runRewrite(DataStatement sn) throws Exception {
		// collect the references, then replace them
		NodeList visitors = new NodeList<>();
		// Collection must finish first, because the replacer is given the filled list.
		sn.accept(new ReferenceCollector(visitors, new ReferenceFilter()));
		sn.accept(new ReferenceReplacer(visitors));
	}
}
