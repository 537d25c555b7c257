package GarleDex;

class ExpressionEvaluator extends SqlFormatter
{
  private SqlFormatContext context = null;

  public ExpressionEvaluator(SqlFormatContext context)
  {
    if (context == null)
      this.context = SqlFormatContext.DEFAULT.copy();
    else
      this.context = context.copy();
  }

  @Override
  public String format(SqlNode expr)
    throws Exception
  {
    SqlWriter visitor = SqlWriter.create(this);
    visitor.setContext(this.context);
    visitor.write((SqlQueryNode) expr);
    return visitor.getText();
  }
}
