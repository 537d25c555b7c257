/*
 * Walks a parsed query and rewrites its references. Object, column and table references get a
 * table name that keeps its prefix only when mapPrefix is set and its local name only when
 * mapLocal is set. Named call expressions have their function name and numeric arguments passed
 * through the NameMapper. Reference nodes are returned as new nodes directly, while table and call
 * nodes are transformed and then handed on to the QueryRewriter base.
 */
package GarleDex;

/**
 * This class rewrites names in SQL statements according to the mapping in
 * {@link NameMapper}.
 */
public class NameMappingRewriter extends QueryRewriter {
	/** Used to map names */
	protected NameMapper nameMapper = null;

	/**
	 * When false, stripDisabledParts sets the table prefix to null.
	 */
	private boolean mapPrefix = false;
	private boolean mapLocal = false;

	public NameMappingRewriter(NameMapper mapper, boolean mapPrefix,
			boolean mapLocal) {
		nameMapper = mapper;
		this.mapPrefix = mapPrefix;
		this.mapLocal = mapLocal;
	}

	@Override
	protected Expression rewriteQuery(Expression node)
			throws Exception {
		// The cast below means an ObjectReference is also a ColumnReference, so this check must
		// come first or it would be rebuilt as a column; the new reference carries only the table.
		if (node instanceof ObjectReference) {
			ColumnReference name = (ObjectReference) node;
			return new ObjectReference(stripDisabledParts(name.getTable()));
		}

		if (node instanceof ColumnReference) {
			ColumnReference name = (ColumnReference) node;
			// The alias is passed only when present, so the matching constructor is chosen; the
			// position is kept either way.
			if (name.hasAlias())
				return new ColumnReference(
						stripDisabledParts(name.getTable()), name.getColumnName(),
						name.getAlias(), name.getPosition());
			else
				return new ColumnReference(
						stripDisabledParts(name.getTable()), name.getColumnName(),
						name.getPosition());
		}

		return super.rewriteQuery(node);
	}

	@Override
	protected TableName rewriteTableRef(TableName name)
			throws Exception {
		return super.rewriteTableRef(stripDisabledParts(name));
	}

	@Override
	protected CallExpression rewriteColumnRef(CallExpression node)
			throws Exception {
		// Calls without a function name skip mapping and go straight to the base rewriter.
		if (!CommonUtils.isNullOrEmpty(node.functionName)) {
			int flags = NameMapper.flagsFor(node.functionName);
			boolean rtn = NameMapper.returnsValue(flags);
			// Unary calls map only the first argument, which goes in the column slot; the mapped
			// column becomes the new first argument and the second argument is cleared.
			if (NameMapper.isUnary(flags)) {
				String[] strs = mapNames(node.functionName, node.firstArg, null,
						node.firstArg, rtn);
				node.functionName = strs[0];
				node.firstArg = strs[2];
				node.secondArg = "";
			} else {
				String[] strs = mapNames(node.functionName, node.firstArg, node.firstArg,
						node.secondArg, rtn);
				node.functionName = strs[0];
				node.firstArg = strs[1];
				node.secondArg = strs[2];
			}
		}

		return super.rewriteColumnRef(node);
	}

	/**
	 * Arguments that are not numbers parse to -1, e.g. owner "7" and table "x" give owner 7 and
	 * table -1. NameMapper.arrange orders the mapped names into the name, owner and column slots
	 * that the caller reads as indexes 0, 1 and 2.
	 */
	protected String[] mapNames(String pName, String pOwner,
			String pTable, String pColumn, boolean rtn)
			throws Exception {
		int owner = CommonUtils.parseInt(pOwner, -1);
		int table = CommonUtils.parseInt(pTable, -1);
		int column = CommonUtils.parseInt(pColumn, -1);

		String[] names = nameMapper.map(pName, owner, table, column,
				rtn);

		return NameMapper.arrange(names, owner, table, column);
	}

	private TableName stripDisabledParts(TableName orig) {
		if (orig != null) {
			String prefix = orig.getPrefix();
			String local = orig.getLocalName();

			if (!mapPrefix)
				prefix = null;
			if (!mapLocal)
				local = null;

			// A new TableName is built only when a part was actually dropped. It copies the alias,
			// positions, quote style, hints, source text and flags; otherwise the same instance is
			// returned.
			if (!CommonUtils.areEqual(prefix, orig.getPrefix())
					|| !CommonUtils.areEqual(local, orig.getLocalName()))
				return TableName.builder(prefix, local, orig.getQualifier())
						.withAlias(orig.getAlias()).withStartPosition(orig.getStartPosition())
						.withEndPosition(orig.getEndPosition())
						.withQuoteStyle(orig.getQuoteStyle()).withHints(orig.getHints())
						.withSourceText(orig.getSourceText()).withFlags(orig.getFlags()).build();
		}

		return orig;
	}
}
