/*
 * Command that keeps only the row name from its definition and binds the definition through
 * RowBinder. Its execute does nothing. clone builds an unbound instance and copies the base state
 * and the name through copyFrom.
 */
package EvlaLix;

public class NamedSourceRow
  extends AbstractCommand
{
  private String name;

  public NamedSourceRow(RowDefinition def, CommandContext context)
    throws Exception
  {
    super(context);

    def.getName();

    this.name = def.getName().value;

    RowBinder.bind(this,def);
  }

  private NamedSourceRow(CommandContext context)
  {
    super(context);
  }

  public String getName()
  {
    return name;
  }

  @Override
  public void execute(ExecutionContext context)
    throws Exception
  {
  }

  @Override
  public Object clone()
  {
    // The private constructor skips binding, so copyFrom supplies the fields.
    NamedSourceRow row = new NamedSourceRow(null);
    row.copyFrom(this);

    return row;
  }

  @Override
  protected void copyFrom(AbstractCommand command)
  {
    super.copyFrom(command);

    NamedSourceRow src = (NamedSourceRow)command;

    name = src.name;
  }
}
