/*
 * Builds a comma-separated list of the insert columns whose value is a placeholder or a null
 * literal. Any statement other than an insert yields an empty string.
 */
package GarleDex;

public class ColumnNameBuilder {

	public String getColumnNames(SqlNode statement) throws EngineException {
		
		StringBuffer sb = new StringBuffer(200);
		
		if(statement instanceof InsertStatement) {
			ExpressionList<ColumnExpression> columns = ((InsertStatement)statement).getColumns();

			for(ColumnExpression col : columns) {
				boolean shouldAppend = false;
				
				if(col.isPlaceholder())
					shouldAppend = true;
				else if(col.hasValue()) {
					// a null literal value is passed as well
					
					Literal valueExpr = (Literal)col.getValue();  
					
					// A non-null literal value leaves the column out, so for a=?, b=NULL, c=5 the
					// result is "a,b".
					if(valueExpr == null || valueExpr.getValue() == null)
						shouldAppend = true;
				}
				
				if(shouldAppend) {
					// The comma is added only between names, so the output never starts with a
					// separator.
					if(sb.length() > 0)
						sb.append(",");
	
					sb.append(col.getName());
				}
			}
		}
		return sb.toString();
	}
}
