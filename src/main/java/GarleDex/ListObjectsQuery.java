/*
 * Collects WHERE comparisons for a list query into filters keyed by name and turns them into
 * request parameters. getParams emits every filter except the bucket, adds list-type and
 * fetch-owner for the Objects table, and appends a page-size parameter. That value is capped by
 * the statement's limitPageSize result and the table's maximum. addColumn records the first
 * selected column that fails the column filter, and validate raises an error naming it.
 */
package GarleDex;

import java.util.ArrayList;
import java.util.Enumeration;

public class ListObjectsQuery extends FilterBase  {

    private final SqlStatement context;
    private final ConfigSource properties;
    private final boolean isObjectsList;

    /**
     * The first failing column name; validate resets it and addColumn fills it.
     */
    private String missingColumn = null;

	@Override
	public boolean addCondition(Condition expression) {
		boolean res = super.addCondition(expression);

		// On a bucket listing, a prefix filter is recorded as an UNSUPPORTED WHERE issue and the
		// condition is refused. This happens after super.addCondition has already run.
		if (table != null && HeaderUtils.isBucketsOperation(table.getName()))
	           if (filters.containsKey("prefix"))
	           {
	               issues.add(new QueryIssue(IssueKind.UNSUPPORTED, ClauseType.Where));
	               return false;

	           }

		
		return res;
	}
		
    public ArrayList<NameValuePair> getParams() {
        @SuppressWarnings("unchecked")
        ArrayList<NameValuePair> res = new ArrayList<NameValuePair>();
        FilterConstraint constraint;
        Enumeration<?> enumKey = filters.keys();
        while (enumKey.hasMoreElements()) {
            String key = (String)enumKey.nextElement();
            // The bucket filter is matched case-insensitively and skipped, so it never becomes a
            // query parameter.
            if (CommonUtils.equalsIgnoreCase(key, "bucket"))
                continue;
            constraint = filters.get(key);
            res.add(new NameValuePair(constraint.getName(), constraint.getValue()));
        }

        if(isObjectsList) {
            res.add(new NameValuePair("list-type","2"));
	        res.add(new NameValuePair("fetch-owner", "true"));
        }

        addPageSizeParam(res);

        return res;
    }

    private void addPageSizeParam(ArrayList<NameValuePair> res) {
        if(table == null)
            return;
        String pageSizeParamName = table.getAttribute("other:pagesizeparam");
        if (CommonUtils.isNullOrEmpty(pageSizeParamName))
            return;
        // 1000 is passed as the default when the PageSize property gives no number.
        int pageSize = CommonUtils.parseInt(properties.getProperty("PageSize"), 1000);

        int limit = pageSize;
        // Any exception from limitPageSize is ignored, which leaves limit equal to pageSize.
        try {
            limit = context.limitPageSize(pageSize);
        } catch(Exception ignore) { }

        int maxPageSize = CommonUtils.parseInt(table.getAttribute("other:maxpagesize"),1000);
        // The smallest of the three values is sent. With PageSize 500, a limit of 100 and
        // maxpagesize 1000, the value is min(min(500, 100), 1000) = 100.
        res.add(new NameValuePair(pageSizeParamName, CommonUtils.intToString(Math.min(Math.min(pageSize, limit), maxPageSize))));
    }

	@Override
	public boolean supportsComparison(ComparisonOperator oper, Operand left,
			Operand right, boolean notExists) throws EngineException {

		// Not-exists comparisons are refused before any check in the base class.
		if(notExists) return false;
		
		return super.supportsComparison(oper, left, right, notExists);
	}

	@Override
	public void addComparison(ComparisonOperator oper, Operand left,
			Operand right) {
        String val;
        // Only bucket values are normalized; all other values are stored as given.
        if (CommonUtils.equalsIgnoreCase(left.column.getName(), "bucket"))
            val = CommonUtils.normalize(right.value);
        else
            val = right.value;

        // The key is the column's other:filtername attribute, or its name when that is absent,
        // then normalized. A second comparison on the same key replaces the first.
        String key = left.column.getAttribute("other:filtername");
        key =CommonUtils.coalesce(key, left.column.getName());
        key = CommonUtils.normalize(key);
        filters.put(key, new FilterConstraint(key, val, oper, left.column));
	}
	
    /**
     * Lookup uses the name exactly, so callers must pass the normalized key.
     */
    public String getFilterValue(String name) {
    	if(filters.containsKey(name))
    		return filters.get(name).getValue();
    	return null;
    }
	
    @Override
    public boolean addColumn(ColumnExpression col) {
    	boolean res = super.addColumn(col);

        // Only the first failing column is kept, so the error names that one.
        if (missingColumn == null && !matchesFilter(col))
        {
            missingColumn = col.getName();
        }

    	return res;
    }
    
    @Override
    public void validate() throws EngineException {
    	// Cleared before the base validation, so a name left from an earlier pass cannot trigger
    	// the error.
    	missingColumn = null;
        super.validate();

        if (!CommonUtils.isNullOrEmpty(missingColumn))
            throw ErrorFactory.create(ErrorCategory.SQL, "The column '{0}' was not found.", new Object[] {missingColumn });
    }

    private boolean matchesFilter(ColumnExpression col) {
        // Non-SELECT statements, wildcards, operator expressions and columns with a value or
        // source all pass. Only plain column references are checked against the filter.
        if (!(statement instanceof SelectStatement))
            return true;

        if (col == null)
            return true;

        if (col instanceof AllColumns)
            return true;

        if (col instanceof OperatorExpression)
            return true;

        if (col.getValue() == null && col.getSource() == null)
        {
            // An absent or empty column filter accepts every name.
            if (columnFilter == null || columnFilter.size() == 0)
            {
                return true;
            }

            return columnFilter.matches(col.getName(), null);
        }

        return true;
    }

    public ListObjectsQuery(SqlStatement sel, ColumnSet d, TableSettings headers, ConfigSource props) {
    	super(sel.getStatement(), d);
    	tableSource = sel.getTableSource();
        this.table = headers;
        context = sel;
        this.properties = props;

        // Compared case-insensitively. With null headers, list-type is never added and no
        // page-size parameter is sent.
        isObjectsList = headers != null && CommonUtils.equalsIgnoreCase(headers.getAttribute("other:internalname"), "Objects");
    }
}
