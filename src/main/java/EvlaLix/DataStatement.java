/*
 * Base for data statements that holds clause expressions set and read through plain accessors.
 * Subclasses supply the column list. The other hooks here report no distinct support, no joins, no
 * group-by list and no subquery, and ignore expansion. TOP and OFFSET are converted to ints only
 * when asked for, and copyFrom lets a subclass's clone carry the clauses over.
 */
package EvlaLix;

import GarleDex.ColumnExpression;
import GarleDex.Expression;
import GarleDex.JoinClause;
import GarleDex.TableName;

public abstract class DataStatement extends AbstractCommand {
   protected Expression havingClause;
   protected Expression whereClause;
   /**
    * Read back only as a constant int by getOffset.
    */
   protected Expression offsetClause;
   /**
    * Read back only as a constant int by getTopCount.
    */
   protected Expression topClause;
   protected boolean distinct = false;
   protected TableName sourceClause;
   protected Expression groupByClause;
   protected TableName tableSource;

   protected DataStatement(ParserContext context) {
      super(context);
   }

   public abstract void setColumns(NodeList<ColumnExpression> columns);

   public abstract NodeList<ColumnExpression> getColumns();

   /**
    * Subclasses that accept DISTINCT must override this; setDistinct does not check it.
    */
   public boolean isDistinctAllowed() {
      return false;
   }

   /**
    * No-op here, so a subclass must override it for the flag to take effect.
    */
   public void setExpanded(boolean expanded) {
   }

   public NodeList<JoinClause> getJoins() {
      // Returns a new empty list on every call, so adding to the result changes nothing the
      // statement keeps. A subclass must override it to report joins.
      return new NodeList();
   }

   public NodeList<Expression> getGroupByList() {
      // Like getJoins, this is a fresh empty list and is not tied to groupByClause.
      return new NodeList();
   }

   public boolean isDistinct() {
      return this.distinct;
   }

   public void setDistinct(boolean distinct) {
      this.distinct = distinct;
   }

   public boolean isSubquery() {
      return false;
   }

   public void setWhere(Expression whereClause) {
      this.whereClause = whereClause;
   }

   public Expression getWhere() {
      return this.whereClause;
   }

   public void setHaving(Expression havingClause) {
      this.havingClause = havingClause;
   }

   public Expression getHaving() {
      return this.havingClause;
   }

   public void setGroupBy(Expression groupByClause) {
      this.groupByClause = groupByClause;
   }

   public Expression getGroupBy() {
      return this.groupByClause;
   }

   /**
    * The count is read from topClause as a constant. It is -1 when the clause is null, not
    * constant or fails to convert.
    */
   public int getTopCount() {
      // -1 is both the start value and the fallback passed to toInt. For example, TOP 10 as a
      // constant gives 10, while TOP n with a column gives -1.
      int count = -1;

      try {
         if (this.topClause == null) {
            return count;
         } else {
            count = this.topClause.getConstant().toInt(count);
            return count;
         }
      } catch (Exception e) {
         return count;
      }
   }

   /**
    * The offset is read from offsetClause. It is -1 when the clause is null or not a constant int.
    */
   public int getOffset() {
      // The same conversion as getTopCount. For example, OFFSET 20 gives 20, and a missing clause
      // returns -1 before getConstant is called.
      int offset = -1;

      try {
         if (this.offsetClause == null) {
            return offset;
         } else {
            offset = this.offsetClause.getConstant().toInt(offset);
            return offset;
         }
      } catch (Exception e) {
         return offset;
      }
   }

   public TableName getSource() {
      return this.sourceClause;
   }

   public void setSource(TableName sourceClause) {
      this.sourceClause = sourceClause;
   }

   public boolean isSelectQuery() {
      // Decided by StatementParser.isSelectList on the entries from createEntries, not on the
      // columns field.
      return StatementParser.isSelectList(this.createEntries());
   }

   public void setTableSource(TableName tableSource) {
      this.tableSource = tableSource;
   }

   public TableName getTableSource() {
      return this.tableSource;
   }

   /**
    * having, where, top and source are shared with the source statement, while only offsetClause is
    * cloned; groupByClause and tableSource are not copied.
    */
   @Override
   protected void copyFrom(AbstractCommand command) {
      super.copyFrom(command);
      DataStatement source = (DataStatement)command;
      this.havingClause = source.havingClause;
      this.whereClause = source.whereClause;
      this.topClause = source.topClause;
      // Cloning offsetClause means a change made to the copy's offset expression does not reach
      // the source, unlike the shared where, having and top expressions.
      this.offsetClause = source.offsetClause == null ? null : (Expression)source.offsetClause.clone();
      this.distinct = source.distinct;
      this.sourceClause = source.sourceClause;
   }
}
