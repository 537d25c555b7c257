/*
 * Adapts the generic SQL dialect with double-quoted identifiers and case folding of unquoted
 * names. It adds a COPY statement parser, ALTER TABLE parsing and formatting for column changes
 * and renames, serial types for auto-increment columns, and primary key lists. Each override
 * handles its own forms and passes anything else to SqlDialectBase. Identifier escaping doubles
 * the end quote character, and the formatters pair it with quoteStyle.quote when writing names.
 */
package GarleDex;

public class PostgreSqlDialect extends SqlDialectBase {
	/**
	 * Names written by the ALTER, column and primary key formatters are first escaped for double
	 * quotes and then wrapped by this style.
	 */
	protected QuoteStyle quoteStyle = QuoteStyle.DOUBLE_QUOTE;

	@Override
	public QuoteStyle getQuoteStyle() {
		return quoteStyle;
	}

	@Override
	public ParsedStatement parseStatement(TokenReader tokens) throws Exception {
		ParsedStatement res = null;
		Token token = tokens.peek();

		// Only a statement starting with the COPY identifier is handled; anything else returns
		// null.
		if (token.type == TokenType.Identifier && token.is("COPY")) {
			tokens.next();

			// try and find table, schema and catalog all at once
			TableName name = ParserUtils.parseTableName(tokens, this);

			String tableOnly = name.getTable();
			// An empty table part means the statement ended before a table name was given.
			if(CommonUtils.isNullOrEmpty(tableOnly)) {
				throw tokens.error(Localizer.translate("Expected table name but statement ended prematurely."));
			}

			// The name is rebuilt from just its catalog, schema and table parts.
			name = TableName.of(name.getCatalog(), name.getSchema(), tableOnly).build();
			
			// get the columns clause
			ExpressionList columns = new ExpressionList<>();
			if(tokens.peek().is("(")) {
				// specific columns
				tokens.next();
				// Each pass reads one column token and skips a comma in front of it, so (a, b)
				// yields columns a and b. The loop stops when the next token is the closing
				// parenthesis, which is then consumed.
				do {
					token = tokens.next();
					if(token.is(",")) token = tokens.next(); 
					// Quoted tokens keep their quotes with inner quotes doubled; unquoted tokens
					// are used as written, without case folding.
					columns.add(new ColumnReference(name, quoteToken(token)));
				} while(!tokens.peek().is(")"));
				tokens.next();
			}
			else {
				// all columns implied
				columns.add(new AllColumns(name));
			}

			// FROM followed by a quoted source
			tokens.expect("FROM");
			
			// The source is read from the raw text rather than from tokens. The scan moves to the
			// first single quote after the current position and copies characters up to the next
			// one, so FROM 'a.csv' gives a.csv.
			String whole = tokens.getText();
			int index = tokens.getPosition();
			StringBuilder sb = new StringBuilder();
			while(index < whole.length() && whole.charAt(index) != '\'') index++;
			index++;
			while(index < whole.length() && whole.charAt(index) != '\'') {
				sb.append(whole.charAt(index));
				index++;
			}
			// Running off the end while looking for either quote means no closing quote was found,
			// so an error is raised.
			if(index >= whole.length()) {
				throw tokens.error(Localizer.translate("Expected quoted source but statement ended prematurely."));
			}
			
			// Steps past the closing quote before repositioning the reader, so the next token
			// follows the source.
			index++;
			tokens.setPosition(index);
			
			// An optional WITH keyword is consumed so that it stays out of the options text.
			if(tokens.peek().is("WITH")) {
				tokens.next();
			}
			
			// Everything after the source, and after WITH if present, is passed on unparsed as the
			// options text. The remaining tokens are then consumed.
			String other = whole.substring(tokens.getPosition());

			while(!tokens.isAtEnd())
				tokens.next();
			
			return new CopyStatement(name, columns, sb.toString(), other, this);
		}

		return res;
	}

	private String quoteToken(Token t) throws Exception {
		
		// Used for COPY column names.
		return (t.quoted ? "\"" + escapeIdentifier(t.text, "\"", "\"") + "\"" : t.text);
	}

	/**
	 * Doubles every end quote character found in the name.
	 */
	@Override
	public String escapeIdentifier(String columnOrTableOnly, String startQuote,
			String endQuote) throws Exception {
		
        // null or empty input is returned as is
        if (CommonUtils.isNullOrEmpty(columnOrTableOnly))
            return columnOrTableOnly;
        // an empty quote leaves the name unchanged
        if(startQuote != null && 0 == startQuote.length() || endQuote != null && 0 == endQuote.length())
        {
        	return columnOrTableOnly;
        }
        // a missing quote falls back to ANSI double quotes
        if (null == startQuote || null == endQuote)
        {
            startQuote = "\"";
            endQuote = "\"";
        }

        // Only the first character of each quote string matters, and only the end quote is
        // doubled. With double quotes, a"b becomes a""b.
        char cQuoteStart = startQuote.charAt(0);
        char cQuoteEnd = endQuote.charAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columnOrTableOnly.length(); i++)
        {
            char c = columnOrTableOnly.charAt(i);
            if (c == cQuoteEnd)
            {
                sb.append(c);
            }
            sb.append(c);
        }
        return sb.toString();

	}

	// quoted names are kept as they are, unquoted names are case folded
	@Override
	public String normalizeIdentifier(Token t) throws Exception {
		if (t.quoted) {
            return t.text;
        } else {
            return CommonUtils.foldCase(t.text);
        }
	}
	
	// alter table support --------------------------------------------------------
	
	@Override
	public String formatAlterAction(AlterAction n) throws Exception {
		if(n instanceof AlterTableAction) {
			AlterTableAction alterAction = (AlterTableAction) n;
			ExpressionList<ColumnDefinition> columns = alterAction.getColumns();
			AlterType type = alterAction.getType();
			
			// ADD COLUMN reuses formatColumnDefinition, so auto-increment types and DEFAULT are
			// emitted there too.
			if(type == AlterType.ADD_COLUMN) {
				// exactly one column definition is allowed
				if(columns.size() != 1) throw new ServiceException("PostgreSqlDialect", "Add column action must have one column definition.");  
				
				StringBuffer sb = new StringBuffer();
				sb.append(" ADD COLUMN");
				sb.append(" " + formatColumnDefinition(columns.get(0)));

				return sb.toString();
			}
			else if(type == AlterType.ALTER_COLUMN) {
				// exactly one column definition is allowed
				if(columns.size() != 1) throw new ServiceException("PostgreSqlDialect", "Drop column action must have one column definition.");  
				
				StringBuffer sb = new StringBuffer();
				sb.append(" ALTER COLUMN");
				ColumnDefinition col = columns.get(0);
				sb.append(" " + quoteStyle.quote(escapeIdentifier(col.name, "\"", "\"")));
		        // Only the type is changed; it is built from the definition's data type, length
		        // and scale, and its default and auto-increment are not written.
		        sb.append(" SET DATA TYPE " + SqlSyntax.formatDataType(col.dataType, col.length, col.scale));
		        
				return sb.toString();
			}
			else if(type == AlterType.DROP_COLUMN) {
				// exactly one column definition is allowed
				if(columns.size() != 1) throw new ServiceException("PostgreSqlDialect", "Drop column action must have one column definition.");  
				
				StringBuffer sb = new StringBuffer();
				sb.append(" DROP COLUMN");
				// IF EXISTS is written only when the parsed action asked for it.
				if (alterAction.isIfExists()) sb.append(" IF EXISTS");
				ColumnDefinition col = columns.get(0);
				sb.append(" " + quoteStyle.quote(escapeIdentifier(col.name, "\"", "\"")));
		        
				return sb.toString();
			}
			else if(type == AlterType.RENAME_TABLE) {
				// Only the table part of the new name is written; any catalog or schema in it is
				// dropped.
				RenameTableAction r = (RenameTableAction) alterAction;
				StringBuffer sb = new StringBuffer();
				sb.append(" RENAME TO");
				sb.append(" " + quoteStyle.quote(escapeIdentifier(r.getNewName().getTable(), "\"", "\"")));
				
				return sb.toString();
			}
			else if(type == AlterType.RENAME_COLUMN) {
				RenameColumnAction r = (RenameColumnAction) alterAction;
				StringBuffer sb = new StringBuffer();
				sb.append(" RENAME COLUMN");
				sb.append(" " + quoteStyle.quote(escapeIdentifier(r.getColumn().getName(), "\"", "\"")));
				sb.append(" TO " + quoteStyle.quote(escapeIdentifier(r.getNewColumn().getName(), "\"", "\"")));
				
				return sb.toString();
			}
		} 
		
        // Actions that are not table actions, and alter types not handled above, go to the base
        // formatter.
        return super.formatAlterAction(n);
	}

	@Override
	public AlterAction parseAlterAction(TokenReader tokens) throws Exception {
		Token token = tokens.peek();
		// ADD accepts a named CONSTRAINT, an unnamed PRIMARY, UNIQUE or CHECK constraint, or else
		// a single column definition with an optional COLUMN keyword.
		if(token.is("ADD")) {
			ExpressionList<ColumnDefinition> columns = new ExpressionList<ColumnDefinition>();
			tokens.next();

			token = tokens.peek();
			if(token.is("CONSTRAINT")) {
				// The token sequence after CONSTRAINT is parsed as the constraint's name before
				// its definition.
				tokens.next();
			    TableName name = ParserUtils.parseObjectName(tokens, this);
			    ConstraintDefinition constraint = ParserUtils.parseConstraint(tokens, new ConstraintParser(this));
				return new AddConstraintAction(name, constraint);	
									
			}
			if(token.is("PRIMARY") || token.is("UNIQUE") || token.is("CHECK")) {
				ConstraintDefinition constraint = ParserUtils.parseConstraint(tokens, new ConstraintParser(this));
				return new AddConstraintAction(constraint);						
			}
			
			// the COLUMN keyword is optional
			if(token.is("COLUMN")) {
				tokens.next();
			}
			
			ColumnDefinition newCol = parseColumn(tokens);
			columns.add(newCol);
			return new AddColumnAction(columns, false, false);
		}
		else if(token.is("ALTER")) {
			
			// standard ALTER COLUMN
			
			tokens.next();
			// After ALTER, the next token is either COLUMN or the column name itself.
			token = tokens.next();
			
			// optional column keyword
			if(token.is("COLUMN"))
				token = tokens.next();

			ExpressionList<ColumnDefinition> columns = new ExpressionList<ColumnDefinition>();
			
			ColumnDefinition newCol = new ColumnDefinition();
			newCol.name = SqlSyntax.identifierName(token, this);
	         
			token = tokens.peek();
	        // SET must be followed by DATA, and SET with anything else yields null. Both SET DATA
	        // TYPE and plain TYPE reach the type branch below.
	        if(token.is("SET")) {
	        	tokens.next();
	        	if(!tokens.peek().is("DATA"))
	        		return null;
	        	tokens.next();
	        	token = tokens.peek();
	        }
	        if(token.is("TYPE")) {
	        	tokens.next();
				DataType dt = SqlSyntax.parseDataType(tokens,  null);
				newCol.dataType = dt.getName();
				
				// Up to two type parameters become length and scale, so numeric(10,2) gives length
				// 10 and scale 2.
				if(dt.getParameters().length >= 1)
					newCol.length = dt.getParameters()[0];
				if(dt.getParameters().length >= 2)
					newCol.scale = dt.getParameters()[1];
				columns.add(newCol);
				return new AlterColumnAction(columns);
	        }

	        // Any other ALTER form returns null rather than falling back to the base parser.
	        return null;
		}
		else if(token.is("DROP")) {
			tokens.next();
			// The token after DROP is COLUMN, IF or the column name.
			token = tokens.next();
			// optional column keyword
			if(token.is("COLUMN"))
				token = tokens.next();

			// optional IF EXISTS clause
			boolean ifExists = false;
			// IF must be followed by EXISTS or expect raises an error, and the column name comes
			// after it.
			if(token.is("IF")) {
				tokens.expect("EXISTS");
				token = tokens.next();
				ifExists = true;
			}

			ExpressionList<ColumnDefinition> columns = new ExpressionList<ColumnDefinition>();
			ColumnDefinition newCol = new ColumnDefinition();
			newCol.name = SqlSyntax.identifierName(token, this);
			
	        columns.add(newCol);
			return new DropColumnAction(columns, ifExists);	

		}
		else if(token.is("RENAME")) {
			
        	tokens.next();
        	// RENAME TO renames the table, taking the new name from a single identifier token.
        	if(tokens.peek().is("TO")) {
        		tokens.next();
        		String name = SqlSyntax.identifierName(tokens.next(), this);
        		return new RenameTableAction(TableName.parse(name).build());
        	}
        	
        	// Otherwise RENAME [COLUMN] old TO new renames a column, and the new column reference
        	// carries only a name.
        	if(tokens.peek().is("COLUMN")) {
        		tokens.next();
        	}

        	ColumnReference col1 = ParserUtils.parseColumnReference(tokens, this);
            tokens.expect("TO");
        	String col2 = SqlSyntax.identifierName(tokens.next(), this);
        	return new RenameColumnAction(col1, new ColumnReference(col2));
		}
		
		// Other ALTER forms are left to the base parser.
		return super.parseAlterAction(tokens);
	}
	
	@Override
	public String formatColumnDefinition(ColumnDefinition primaryKeyColumn) throws Exception {
		
		StringBuilder sb = new StringBuilder();		
		
		sb.append(quoteStyle.quote(escapeIdentifier(primaryKeyColumn.name, "\"", "\""))); 
		// Without auto-increment the declared type is written. With it, integer maps to serial and
		// bigint to bigserial, so an auto-increment integer id gives the quoted name followed by
		// serial. Any other type raises an error.
		if(CommonUtils.isNullOrEmpty(primaryKeyColumn.autoIncrement)) {
			sb.append(" " + SqlSyntax.formatDataType(primaryKeyColumn.dataType, primaryKeyColumn.length, primaryKeyColumn.scale));
		}
		else
		{
			// auto increment is only available for integer and bigint
			if (CommonUtils.equalsIgnoreCase(primaryKeyColumn.dataType, "integer"))
			{
				sb.append(" serial");
			}
			else if (CommonUtils.equalsIgnoreCase(primaryKeyColumn.dataType, "bigint"))
			{
				sb.append(" bigserial");
			}
			else
			{
				throw new ServiceException("PostgreSQLDialect", "The datatype \"" + primaryKeyColumn.dataType + "\" does not support auto increment.");
			}
		}
		// The default text is appended exactly as given, with no quoting.
		if(!CommonUtils.isNullOrEmpty(primaryKeyColumn.defaultValue))
		{
			sb.append(" DEFAULT " + primaryKeyColumn.defaultValue);
		}
		return sb.toString();
	}

	
	@Override
	public String formatPrimaryKey(ExpressionList<ColumnDefinition> columns) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Columns flagged primaryKey are joined in list order, so id and code give PRIMARY KEY(id,
		// code), with each name escaped and quoted by quoteStyle.
		for(ColumnDefinition c : columns) {
			if(c.primaryKey) {
				if(sb.length() > 0) sb.append(", ");
				sb.append(quoteStyle.quote(escapeIdentifier(c.name, "\"", "\"")));
			}
		}
		if(sb.length() > 0) {
			sb.insert(0, "PRIMARY KEY(");
			sb.append(")");
			return sb.toString();
		}
		
		// When no column is flagged, the base class decides the output.
		return super.formatPrimaryKey(columns);
	}

	@Override
	public ColumnDefinition parseColumn(TokenReader tokens) throws Exception {
		// Column definitions are parsed by the shared SqlSyntax parser, with this dialect passed
		// in.
		return SqlSyntax.parseColumnDefinition(tokens, null, this);
	}

	@Override
	public String formatCondition(Condition expression)
			throws Exception {
		
		// Only operator expressions named NEGATE are formatted here, through a writer set to this
		// dialect's quote style; everything else goes to the base formatter.
		if(expression instanceof OperatorExpression) {
			OperatorExpression e = (OperatorExpression)expression;
			if(CommonUtils.equalsIgnoreCase(e.getName(), "NEGATE")) {
				SqlWriter qw = SqlWriter.create(this);
				qw.setQuoteStyle(quoteStyle);
				return SqlSyntax.formatExpression(e, qw);
			}
		}

		return super.formatCondition(expression);
	}

}
