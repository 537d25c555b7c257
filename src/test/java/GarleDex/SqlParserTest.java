package GarleDex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlParserTest {
	private static List<Object> params(Object... values) {
		return Arrays.asList(values);
	}

	@Test
	void selectWithWhereAndLimit() throws Exception {
		SqlStatement s = SqlParser.parse("SELECT Key, t.Size AS s FROM [Information].\"AllObjects\" t WHERE Bucket = 'b1' AND NOT (Size >= -1.5 OR Key LIKE 'a%')"
				+ " AND Etag IS NOT NULL AND Bucket IN ('x', ?) ORDER BY Key DESC LIMIT 5", params("y"));
		assertEquals(StatementType.SELECT, s.getType());
		TableName t = s.getTarget().getTableName();
		assertEquals("Information", t.getSchema());
		assertEquals("AllObjects", t.getTable());
		SelectStatement sel = (SelectStatement) s.getStatement();
		assertEquals("s", sel.getColumns().get(1).getAlias());
		assertEquals(5, sel.getLimit().getSqlValue().toDouble(0));
		// ((((Bucket = 'b1') AND NOT (...)) AND Etag IS NOT NULL) AND Bucket IN ('x', 'y'))
		LogicalExpression and = (LogicalExpression) s.getCriteria();
		ComparisonExpression in = (ComparisonExpression) and.getRight();
		assertEquals(ComparisonOperator.IN, in.getComparisonOperator());
		assertEquals("y", ((Literal) ((ValueList) in.getRight()).getValues()[1]).getValue());
		LogicalExpression inner = (LogicalExpression) and.getLeft();
		assertEquals(ComparisonOperator.IS_NOT, ((ComparisonExpression) inner.getRight()).getComparisonOperator());
		LogicalExpression or = (LogicalExpression) ((NotExpression) ((LogicalExpression) inner.getLeft()).getRight()).getOperand();
		assertEquals(LogicalOperator.Or, or.getLogicalOperator());
		assertEquals(-1.5, ((ComparisonExpression) or.getLeft()).getRight().getSqlValue().toDouble(0));
		assertEquals(ComparisonOperator.LIKE, ((ComparisonExpression) or.getRight()).getComparisonOperator());
	}

	@Test
	void insertBindsParametersInOrder() throws Exception {
		SqlStatement s = SqlParser.parse("INSERT INTO Buckets (Bucket, BucketRegion, Owner) VALUES (?, 'it''s', ?)", params("b1"));
		assertEquals(StatementType.INSERT, s.getType());
		assertEquals("{Bucket=b1, BucketRegion=it's, Owner=null}", s.getInputs().toString());
		assertTrue(((InsertStatement) s.getTarget()).getColumns().get(2).isPlaceholder());
		// the columns still to be given: unbound placeholders and NULL values
		assertEquals("Owner", new ColumnNameBuilder().getColumnNames(s.getTarget()));
		SqlStatement nulls = SqlParser.parse("INSERT INTO Buckets (Bucket, BucketRegion, Owner) VALUES ('b', NULL, ?)", params());
		assertEquals("BucketRegion,Owner", new ColumnNameBuilder().getColumnNames(nulls.getTarget()));
	}

	@Test
	void deleteReusesNamedParameter() throws Exception {
		SqlStatement s = SqlParser.parse("DELETE FROM AllObjects WHERE Bucket = @b AND Object = @b", params("x", "unused"));
		LogicalExpression where = (LogicalExpression) s.getCriteria();
		assertEquals(StatementType.DELETE, s.getType());
		assertEquals("x", ((Literal) ((ComparisonExpression) where.getRight()).getRight()).getValue());
	}

	@Test
	void execAndCall() throws Exception {
		SqlStatement exec = SqlParser.parse("EXECUTE UploadObject Bucket='b1', @FileName=@f, 3", params("a.txt"));
		assertEquals(StatementType.EXEC, exec.getType());
		assertEquals("UploadObject", exec.getTableSource().getTable());
		assertEquals("{Bucket=b1, FileName=a.txt}", exec.getInputs().toString());
		assertEquals(Collections.singletonList(new java.math.BigDecimal(3)), exec.getArguments());
		SqlStatement call = SqlParser.parse("{call CreateBucket(?, 'eu-west-1')}", params("b2"));
		assertEquals(StatementType.CALL, call.getType());
		assertEquals(Arrays.asList("b2", "eu-west-1"), call.getArguments());
	}

	@Test
	void syntaxErrorNamesToken() {
		EngineException e = assertThrows(EngineException.class, () -> SqlParser.parse("SELECT * FORM AllObjects", null));
		assertTrue(e.getMessage().contains("expected FROM but found 'FORM'"), e.getMessage());
	}
}
