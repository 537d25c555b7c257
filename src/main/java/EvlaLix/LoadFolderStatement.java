/*
 * Parses and holds a LOADFOLDER command: an optional INTO target and a WITH list of name =
 * expression options. Options are checked as they are read. OnModified must be APPEND or UPSERT,
 * and four OnSuccess/OnError names are rejected. A Projection string is parsed into column
 * mappings and stored back through setProjection, which also rewrites the option. execute does
 * nothing here, and clone copies the three lists through copyFrom.
 */
package EvlaLix;

import GarleDex.ErrorFactory;
import GarleDex.Expression;
import GarleDex.Literal;
import GarleDex.ScriptContext;
import GarleDex.SqlType;
import GarleDex.TableName;

public class LoadFolderStatement extends AbstractCommand {
   private NodeList<OptionEntry> options = new NodeList();
   private NodeList<ColumnSpec> projectionColumns = new NodeList();
   private NodeList<TableName> intoTargets = new NodeList();

   public LoadFolderStatement(ParserContext context) {
      super(context);
   }

   public LoadFolderStatement(Tokenizer tokenizer, ParserContext context) throws Exception {
      super(context);
      // Skips the keyword token. The INTO test peeks first; the next() call in the WITH test
      // consumes a token even when the test fails.
      tokenizer.next();
      Token token = null;
      if (tokenizer.peek().is("INTO")) {
         tokenizer.next();
         // The INTO target also supplies the command's label.
         this.resource = StatementParser.parseTarget(tokenizer, context);
         this.label = this.resource.getLabel();
      }

      if (tokenizer.next().is("WITH")) {
         tokenizer.next();
         this.parseOptions(this.options, tokenizer);
      }

   }

   /**
    * Reads name = expression pairs separated by commas and stops at the first following token that
    * is not a comma. Names are compared case-sensitively here, while setProjection finds the
    * option ignoring case.
    */
   private void parseOptions(NodeList<OptionEntry> options, Tokenizer tokenizer) throws Exception {
      Token token = null;

      Token name;
      while(true) {
         name = tokenizer.next();
         tokenizer.expect("=");
         Expression expression = StatementParser.parseExpression(tokenizer, this);
         String value;
         if (name.text.equals("OnModified")) {
            // OnModified is read as a constant string and must match exactly. For example, 'MERGE'
            // or lowercase 'append' raises the error listing UPSERT and APPEND.
            value = (String)expression.getConstant().getValue();
            if (!value.equals("APPEND") && !value.equals("UPSERT")) {
               throw tokenizer.error("Wrong value for OnModified: '" + value + "'. Allowed values are " + "UPSERT" + " and " + "APPEND");
            }
         }

         // The option is added before the Projection step, so setProjection then removes this raw
         // entry and appends a formatted one in its place.
         options.add(new OptionEntry(name.text, expression));
         if (name.text.equals("Projection")) {
            value = (String)expression.getConstant().getValue();
            this.setProjection(this.parseProjection(value));
         }

         if (name.text.equals("OnSuccess") || name.text.equals("OnError") || name.text.equals("OnSuccessFolder") || name.text.equals("OnErrorFolder")) {
            throw ErrorFactory.create("Option " + name.text + " not supported yet.", "");
         }

         if (!tokenizer.peek().is(",")) {
            break;
         }

         tokenizer.next();
      }

   }

   /**
    * Replaces the projection and keeps the options in step. The first option named Projection,
    * ignoring case, is removed. When the columns are non-empty, a string literal formatted from
    * them is appended at the end of the list. Null or empty columns just drop the option.
    */
   public void setProjection(NodeList<ColumnSpec> columns) throws Exception {
      this.projectionColumns = columns;

      int index;
      OptionEntry option;
      for(index = 0; index < this.options.size(); ++index) {
         option = this.options.get(index);
         if (PropertyUtils.equalsIgnoreCase(option.getName(), "Projection")) {
            this.options.remove(option);
            break;
         }
      }

      if (columns != null && columns.size() > 0) {
         Literal literal = new Literal(SqlType.STRING, ExpressionFormatter.getInstance().formatColumns(columns));
         option = new OptionEntry("Projection", literal);
         this.options.add(option);
      }

   }

   /**
    * Each entry takes three tokens: a source name, one token that is skipped unchecked, and a
    * target name, giving one NamedColumnSpec. Entries are separated by commas, and the list is
    * returned at the first non-comma.
    */
   private NodeList<ColumnSpec> parseProjection(String text) throws Exception {
      Tokenizer tokenizer = new Tokenizer(text);
      NodeList columns = new NodeList();
      Token token = null;

      Token source;
      while(true) {
         source = tokenizer.next();
         tokenizer.next();
         Token target = tokenizer.next();
         columns.add(new NamedColumnSpec(source.text, target.text));
         if (!tokenizer.peek().is(",")) {
            return columns;
         }

         tokenizer.next();
      }
   }

   public NodeList<OptionEntry> getOptions() {
      return this.options;
   }

   public String getKeyword() {
      return "LOADFOLDER";
   }

   @Override
   public void execute(ScriptContext executionContext) throws Exception {
   }

   @Override
   public Object clone() {
      // Created with a null parser context and then filled by copyFrom.
      LoadFolderStatement copy = new LoadFolderStatement((ParserContext)null);
      copy.copyFrom(this);
      return copy;
   }

   @Override
   protected void copyFrom(AbstractCommand command) {
      super.copyFrom(command);
      LoadFolderStatement source = (LoadFolderStatement)command;
      // Each list is cloned rather than shared, so setProjection on the copy does not alter this
      // statement's options list.
      this.intoTargets = source.intoTargets == null ? null : (NodeList)source.intoTargets.clone();
      this.projectionColumns = source.projectionColumns == null ? null : (NodeList)source.projectionColumns.clone();
      this.options = source.options == null ? null : (NodeList)source.options.clone();
   }
}
