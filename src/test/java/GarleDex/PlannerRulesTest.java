package GarleDex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** ListObjectsQuery, S3ViewRestrictions, BucketSchemaProvider and ConditionSimplifier. */
class PlannerRulesTest {
	private static final ConfigSource CONNECTION = new ConfigSource("PageSize=1000") {
		@Override
		public ConfigHelper createHelper() {
			return null;
		}
	};

	private static final TableSettings ALL_OBJECTS = settings("AllObjects");
	private static final TableSettings BUCKETS = settings("Buckets");

	private static TableSettings settings(String table) {
		try {
			return ClientFactory.getTableSettings(CONNECTION, null, null, table, true, false);
		} catch (EngineException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ListObjectsQuery query(String sql, TableSettings table) throws Exception {
		return new ListObjectsQuery(SqlParser.parse(sql, null), new ColumnSet(table.getColumns()), table, CONNECTION);
	}

	private static String params(ListObjectsQuery q) {
		List<String> list = new ArrayList<String>();
		for (NameValuePair p : q.getParams())
			list.add(p.name + "=" + p.value);
		Collections.sort(list);
		return list.toString();
	}

	@Test
	void objectsTakeBucketFilterAndLimit() throws Exception {
		ListObjectsQuery q = query("SELECT Object, Size FROM AllObjects WHERE Bucket = 'B1' AND Size > 10 LIMIT 5", ALL_OBJECTS);
		assertFalse(q.prepare(), "Size stays with the engine");
		assertEquals("b1", q.getFilterValue("bucket"));
		assertEquals("[fetch-owner=true, list-type=2, max-keys=5]", params(q));
	}

	@Test
	void bucketsTakeFilterNamesButNameStaysLocal() throws Exception {
		ListObjectsQuery q = query("SELECT * FROM Buckets WHERE BucketRegion = 'eu-west-1' AND Bucket = 'b'", BUCKETS);
		assertFalse(q.prepare(), "prefix gives more buckets than Bucket = 'b'");
		assertEquals("[bucket-region=eu-west-1, max-buckets=1000, prefix=b]", params(q));
	}

	@Test
	void unknownColumnIsRefused() throws Exception {
		EngineException e = assertThrows(EngineException.class, () -> query("SELECT Nope FROM AllObjects WHERE Bucket = 'b'", ALL_OBJECTS).prepare());
		assertEquals("The column 'Nope' was not found.", e.getMessage());
	}

	private static ExecutionPlan plan(String sql) throws Exception {
		return new S3ViewRestrictions().check(new PreparedCommand(SqlParser.parse(sql, null), CONNECTION, null));
	}

	@Test
	void viewRestrictionsRefuse() {
		Exception join = assertThrows(EngineException.class, () -> plan("SELECT * FROM AllObjects a JOIN Buckets b ON a.Bucket = b.Bucket WHERE a.Bucket = 'x'"));
		assertEquals("JOIN is not supported: INNER JOIN [Buckets].", join.getMessage());
		Exception noBucket = assertThrows(EngineException.class, () -> plan("SELECT * FROM BucketACLs WHERE Bucket <> 'x'"));
		assertTrue(noBucket.getMessage().startsWith("The table BucketACLs needs a filter on bucket"), noBucket.getMessage());
	}

	@Test
	void bucketInListRunsOncePerBucket() throws Exception {
		List<SqlStatement> split = plan("SELECT * FROM AllObjects WHERE Bucket IN ('a', 'b') AND Size > 1").getStatements();
		assertEquals(2, split.size());
		ComparisonExpression second = (ComparisonExpression) ((LogicalExpression) split.get(1).getCriteria()).getLeft();
		assertEquals(ComparisonOperator.EQUAL, second.getComparisonOperator());
		assertEquals("b", ((Literal) second.getRight()).getValue());
		assertEquals(3, plan("SELECT * FROM Buckets WHERE Bucket IN ('1','2','3')").getStatements().size());
		// past 10 buckets the list is not split: the engine filters all buckets
		assertEquals(1, plan("SELECT * FROM Buckets WHERE Bucket IN ('1','2','3','4','5','6','7','8','9','10','11')").getStatements().size());
	}

	@Test
	void bucketSchemaScopesQueries() throws Exception {
		BucketSchemaProvider provider = new BucketSchemaProvider((t, c) -> Arrays.<Object>asList("b1", "b2"), CONNECTION::getProperty);
		SqlStatement own = SqlParser.parse("SELECT * FROM b1.AllObjects WHERE Bucket = 'b2'", null);
		provider.executeSelect(new SqlCommand(own));
		assertSame(ComparisonExpression.ALWAYS_FALSE, own.getCriteria(), "b1's objects are never in b2");
		assertTrue(new S3ViewRestrictions().plan(new PreparedCommand(own, CONNECTION, null)).getStatements().isEmpty());
		SqlStatement all = SqlParser.parse("SELECT * FROM Information.AllObjects", null);
		provider.executeSelect(new SqlCommand(all));
		assertEquals(2, ((ValueList) ((ComparisonExpression) all.getCriteria()).getRight()).size());
	}
}
