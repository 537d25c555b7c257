/*
 * Executes a delete for a batch of rows. buildSql produces a DELETE, or in SoftDelete mode an
 * UPDATE that sets the _cdatasync_deleted column to true, with a WHERE clause that matches every
 * mapped key column. execute prepares a statement while holding the connection lock and runs it in
 * a transaction begun through TransactionHelper, between beginTable and endTable. On success it
 * commits; on failure it rolls back and rethrows. In both cases it restores the earlier
 * auto-commit state and closes the statement.
 */
package GarleDex;

import java.sql.PreparedStatement;

class DeleteExecutor extends CommandExecutor {
	public DeleteExecutor(DriverConnection connection,
			CommandTable commandTable,
			int commandIndex) {
		super(connection, commandTable, commandIndex);
	}

	public ExecutionResult execute(ResultRows rows, TableName tableName, ColumnMetadata[] columnMetadata, Integer[] keyMap,
			ExecutionOptions executionContext) throws Exception {
		PreparedStatement statement = null;
		ExecutionResult pair;
		try {
			synchronized (this.connection.getLock()) {
				statement = prepare(tableName,
						columnMetadata, keyMap, executionContext);

				// Works on a copy so that clamping maxRows does not change the caller's
				// executionContext; the transaction calls still use the original.
				ExecutionOptions options = executionContext.copy();
				// A negative maxRows becomes 0 in the copy only.
				if (options.maxRows < 0) {
					options.maxRows = 0;
				}
				
				// Auto-commit is read before the transaction begins so that the finally block can
				// restore it whether the delete succeeds or fails.
				boolean commitState = this.connection.getAutoCommit();
				try {
					TransactionHelper.begin(this.connection, false, executionContext.transactionMode,
							this.task);

					try {
						this.connection.beginTable(tableName, executionContext);
						pair = executePrepared(statement, rows,
								columnMetadata, keyMap, options);

					}
					finally
					{
						// endTable runs even when executePrepared throws, and it runs before the
						// rollback in the catch block.
						this.connection.endTable(tableName, executionContext);
					}

					TransactionHelper.commit(this.connection, false, executionContext.transactionMode,
							this.task);					
				} catch (Exception ex) {
					TransactionHelper.rollback(this.connection, true, executionContext.transactionMode,
							this.task, ex);
					throw ex;
				} finally {
					TransactionHelper.restore(this.connection, commitState);
				}
			}
		} finally {
			if (statement != null) {
				statement.close();
			}
		}

		// A null result from executePrepared is replaced by an empty ExecutionResult, so callers
		// never get null.
		if (pair == null)
			pair = new ExecutionResult();
		return pair;
	}

	protected String buildSql(TableName tableName, ColumnMetadata[] allColumns,
			Integer[] keyMapping, ExecutionOptions executionContext)
			throws Exception {
		Expression where = null;

		for (int i = 0; i < allColumns.length; i++) {
			// -1 marks a column that is not part of the key; such columns add no condition.
			if (keyMapping[i].intValue() == -1)
				continue;

			ColumnReference keyColumn = new ColumnReference(allColumns[keyMapping[i].intValue()].getName());
			// Placeholders are numbered by column position, not by key count: keys at positions 0
			// and 2 give @p1 and @p3.
			Literal valueCell = new Literal("@p" + (i + 1));
			// Conditions are chained left-deep with AND, e.g. (k1 = @p1) AND (k2 = @p3); with no
			// key columns, where stays null.
			if (where == null)
				where = new ComparisonExpression(keyColumn, ComparisonOperator.EQUAL, valueCell);
			else {
				where = new LogicalExpression(where, LogicalOperator.And, new ComparisonExpression(keyColumn, ComparisonOperator.EQUAL, valueCell));
			}
		}

		// Matches the delete mode case-insensitively; any other value produces a real DELETE.
		if (StringUtil.equalsIgnoreCase(executionContext.deleteMode, "SoftDelete")) {
			UpdateStatement update = 
					new UpdateStatement(null);
			update.setTable(tableName);
			ColumnList row = new ColumnList();
			// The connection formats true, so the literal follows that connection's value
			// formatting.
			Literal col = new Literal(DataType.BOOLEAN,
					StringUtil.toText(this.connection.formatValue(Boolean.valueOf(true), 16, 0)));
			row.add(new ColumnReference(
					"_cdatasync_deleted", col));
			update.setValues(row);

			update.setWhere(where);
			return this.connection.buildUpdateSql(update);
		} else {
			DeleteStatement delete = 
					new DeleteStatement(null);
			delete.setTable(tableName);

			delete.setWhere(where);
			return this.connection.buildDeleteSql(delete);
		}
	}
}
