/*
 * Walks a parsed query and, for each select on a qualified table, uses the table's key-column
 * metadata to decide whether filtering of its results can be turned off or its conditions dropped.
 * Table names, references, subqueries and subquery or EXISTS expressions are followed recursively;
 * each nested query gets a new visitor with the same PolicyEngine, and its exceptions are ignored.
 * Key columns are matched by name, without regard to case, through MatchingPredicate.
 */
package GarleDex;

import java.util.ArrayList;

public final class ResultFilterVisitor implements QueryVisitor {
  private PolicyEngine policyEngine;

  public ResultFilterVisitor(PolicyEngine policyEngine) {
    this.policyEngine = policyEngine;
  }

  @Override
  public void visit(TableName name) throws CdataException {
    if(name.isSubquery()) {
      Query query = name.getQuery();
      try {
        // Failures inside the nested query are swallowed, so one subquery cannot stop the outer
        // walk.
        query.accept(new ResultFilterVisitor(policyEngine));
      } catch (Exception e) { /* ignore */ }
    }
    if(name.isReference()) {
      TableReference t = name.getReference();
      visit(t);
    }
    if(name.isStatement()) {
      Statement s = name.getStatement();
      visit(s.getTarget());
    }
  }

  /**
   * Turns off filtering when the key columns are fully covered
   * by the selected columns or by the conditions.
   */
  @Override
  public void visit(Statement s) throws CdataException {
    if(! (s instanceof SelectStatement)) return;
    SelectStatement ss = (SelectStatement) s;
    // Returns early only when the statement neither reports conditions nor holds any in its list.
    if(! ss.hasConditions()) {
      if(0 == ss.getConditions().size() )
        return;
    }
    if(NodeUtils.isSkippable(ss.getColumns())) {
      return;
    }

    TableName name = s.getTableName();
    // Metadata is looked up by catalog, schema and name, so unqualified tables are left unchanged.
    if(! name.isQualified()) return;

    ColumnMetadata[] columns = new ColumnMetadata[0];
    if(policyEngine != null) {
      try {
        // A lookup failure leaves the empty array, so keys stays empty and the two key-count tests
        // below change nothing.
        columns = this.policyEngine.lookup(name.getCatalog(), name.getSchema(), name.getName());
      } catch (Exception e){
        // ignore schema exception
      }
    }
    ArrayList<ColumnMetadata> keys = new ArrayList<ColumnMetadata>();
    for(ColumnMetadata cm: columns) {
      if(cm.isKeyColumn()) {
        keys.add(cm);
      }
    }


    // The predicate ranks a ColumnReference 0 when its name matches a key column and -1 otherwise.
    MatchingPredicate<Column> predicate = new MatchingPredicate<Column>(keys);
    ConditionList<Column> filters = new ConditionList<Column>();

    // check for 1-1 relationship between stmt.columns and filters
    // check each key is in columns
    Collector.collect(s.getColumns(), filters, predicate);
    // Filtering is turned off when Collector gathers as many entries as there are key columns, and
    // there is at least one key.
    if(filters.size() == keys.size() && keys.size() > 0) {
      ss.setFiltered(false);
    }
    // if the conditions only reference selected columns, set filtered to false
    if(ss.hasConditions() && ss.getConditions().size() > 0) {
      // Counts the conditions that are not Columns or that name a selected column, stopping at the
      // first that does neither. For example, selected [Id, Name] with conditions [Name] gives cnt
      // 1, which equals the size, so filtering is turned off.
      int cnt = 0;
      for(Condition c: ss.getConditions()) {
        if(!(c instanceof Column)) {
          cnt++;
          continue;
        }
        boolean found = false;
        Column conditionCol = (Column)c;
        for(Column sc: ss.getColumns()) {
          if (CommonUtils.equalsIgnoreCase(conditionCol.getColumnName(), sc.getColumnName())) {
            found = true;
            break;
          }
        }
        if(!found) {
          break;
        } else {
          cnt++;
        }
      }
      if(cnt == ss.getConditions().size()) {
        ss.setFiltered(false);
      }
    }
    // collect condition column references
    ConditionList<ColumnReference> refs = new ConditionList<ColumnReference>();
    for(int i=0; i < ss.getConditions().size(); i++) {
      Condition c = ss.getConditions().get(i);
      if(c instanceof ColumnReference) {
        ColumnReference cr = (ColumnReference)c;
        // try to match the conditions with statement columns
        // so we can convert column copy to just reference again
        for(Column colum: s.getColumns()) {
          // Star columns are skipped; a same-named ColumnReference from the select list replaces
          // the condition's reference, so the select-list instance is the one collected.
          if(colum instanceof StarColumn) continue;
          if(colum instanceof ColumnReference) {
            if(CommonUtils.equalsIgnoreCase(colum.getColumnName(), cr.getColumnName())) {
              cr = (ColumnReference)colum;
              break;
            }
          }
        }
        refs.add(cr);
      }
    }

    filters.clear();
    // check for 1-1 relationship between conditions and filters
    Collector.collect(refs, filters, predicate);
    // Conditions are cleared only when the condition references yield as many entries as there are
    // keys and the statement has no WHERE clause.
    if(filters.size() == keys.size() && keys.size() > 0 &&
      (ss.getWhere()) == null) {
      ss.getConditions().clear();
    }
  }
  
  @Override
  public void visit(Column column) throws CdataException {
  }

  @Override
  public void visit(Expression expression) throws CdataException {
    Query query = null;
    if(expression instanceof SubqueryExpression) {
      query = ((SubqueryExpression) expression).getQuery();
    }
    if(expression instanceof ExistsExpression) {
      query = ((ExistsExpression) expression).getQuery();
    }
    if(query == null) return;
    try {
      query.accept(new ResultFilterVisitor(policyEngine));
    } catch (Exception e) { /* ignore */}
  }

  @Override
  public void visit(TableReference t) throws CdataException {
    // The reference is turned into a TableName carrying only its schema and name, then handled by
    // visit(TableName).
    TableName tn = TableName.builder(t.getSchema()).name(t.getName()).build();
    visit(tn);
  }

  /**
   * Predicate wrapper.
   * Instance of Ranker checks if there is a match with the given metadata for the column.
   */
  final class MatchingPredicate<T extends Column> implements Ranker<T> {
    private final ArrayList<ColumnMetadata> matches;

    public MatchingPredicate(ArrayList<ColumnMetadata> matches) {
      this.matches = matches;
    }

    @Override
    public int rank(T column) {
      // Only ColumnReference instances can match, and findMatch returns the first case-insensitive
      // name match; any other Column kind ranks -1.
      if(!(column instanceof ColumnReference)) return -1;
      ColumnMetadata cm = findMatch(column.getName());
      if(null == cm) return -1;
      if(cm.isKeyColumn()) return 0;
      return -1;
    }

    private ColumnMetadata findMatch(String name) {
      for (ColumnMetadata cm : matches) {
        if (CommonUtils.equalsIgnoreCase(name, cm.getColumnName())) {
          return cm;
        }
      }
      return null;
    }
  }
}
